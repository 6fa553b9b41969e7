/*
 * Declares an empty fragment with no layout, fields or behavior.
 */
package com.prinolix.qrcode.anhui.tongling.fragment.faceidentify;

import android.support.v4.app.Fragment;

public class FrgIndentifyIdcardPre extends Fragment {
}
