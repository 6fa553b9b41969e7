/*
 * Renders QR bitmaps with qrCreate and decodes them again with ZXing, to prove the content
 * survives with and without a logo. It also checks that content too long to encode yields null
 * instead of a bitmap.
 */
package com.prinolix.qrcode.anhui.tongling.bigtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCreateTest {
    private static final String CONTENT = "PE0102\u4e58\u8f66\u7801";

    /**
     * Copies the ARGB pixels of a 300 by 300 bitmap into a luminance source and decodes it.
     * getPixels throws for a smaller bitmap, and ZXing's decode throws when no code is found.
     */
    private static String read(Bitmap bitmap) throws Exception {
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        return new QRCodeReader().decode(binary).getText();
    }

    @Test
    public void qrBitmapReadsBackAsItsContent() throws Exception {
        assertEquals(CONTENT, read(qrCreate.createQR(CONTENT, 300, 300)));
    }

    @Test
    public void qrWithALogoReadsBackAndTooLongContentGivesNoBitmap() throws Exception {
        Bitmap logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLACK);
        assertEquals(CONTENT, read(qrCreate.createQRwithlogo(RuntimeEnvironment.getApplication(), CONTENT, 300, 300, logo, 5)));
        // 3000 copies of one multi-byte character are more than a QR code can hold, so
        // createQRwithlogo is expected to return null.
        char[] tooLong = new char[3000];
        java.util.Arrays.fill(tooLong, '\u4e58');
        assertNull(qrCreate.createQRwithlogo(RuntimeEnvironment.getApplication(), new String(tooLong), 300, 300, logo, 5));
    }
}
