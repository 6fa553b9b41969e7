package com.prinolix.qrcode.anhui.tongling.nfc;

import static com.prinolix.qrcode.anhui.tongling.TestHosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.TagTechnology;
import android.os.Looper;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.nfc.base.AtyNfcinit;
import com.prinolix.qrcode.anhui.tongling.nfc.base.NFCHandler;
import com.prinolix.qrcode.anhui.tongling.nfc.base.NfcServiceFactory;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgCardInfo;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgmoneyselect;
import com.prinolix.qrcode.anhui.tongling.nfc.fragment.frgnfcinit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import standin.CardStandIn;
import standin.CardStandIn.Card;
import standin.NfcRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NfcCardTest {
    private Application app;
    private NfcRoutes server;

    @Before
    public void setUp() throws Exception {
        StandInServer.shared();
        server = NfcRoutes.current;
        app = RuntimeEnvironment.getApplication();
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    /** Holds a card with that number and 10.00 on its purse to the phone. */
    private static Card hold(String cardNo) {
        return CardStandIn.card = new Card("1A2B3C4D", cardNo, 1000, "20261231");
    }

    private static Intent tapped(Card card, int tech) {
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card.tag(tech));
    }

    /** Runs the card service that the last startService asked for, as the system would. */
    private void runStartedService() throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent)
                .create().startCommand(0, 1);
    }

    private static Fragment shown(AtyNfcinit aty) {
        return aty.getSupportFragmentManager().findFragmentById(R.id.frame_cardinfo);
    }

    private static boolean showing(AtyNfcinit aty, Class<?> frg) {
        return frg.isInstance(shown(aty)) && shown(aty).getView() != null;
    }

    private static String text(AtyNfcinit aty, int id) {
        return ((TextView) aty.findViewById(id)).getText().toString();
    }

    @Test
    public void heldCardShowsItsNumberAndBalanceAndNextOpensTheAmountChoice() throws Exception {
        hold("3100000000000001");
        ActivityController<AtyNfcinit> controller = Robolectric.buildActivity(AtyNfcinit.class).setup();
        AtyNfcinit aty = controller.get();
        controller.newIntent(tapped(CardStandIn.card, TagTechnology.ISO_DEP));
        runStartedService();
        waitFor(() -> showing(aty, frgCardInfo.class));
        assertEquals("卡号：3100000000000001", text(aty, R.id.nfc_cardinfo_cardno));
        assertEquals("余额：10.00元", text(aty, R.id.nfc_cardinfo_balance));

        aty.findViewById(R.id.nfc_cardinfo_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing(aty, frgmoneyselect.class));
        assertEquals("卡号：3100000000000001", text(aty, R.id.nfc_moneyselect_cardno));
    }

    @Test
    public void unreadableUnsupportedAndOrderlessCardsGiveTheirMessages() throws Exception {
        Card card = hold("3100000000000002");
        ActivityController<AtyNfcinit> controller = Robolectric.buildActivity(AtyNfcinit.class).setup();
        AtyNfcinit aty = controller.get();
        card.hasPurse = false;
        controller.newIntent(tapped(card, TagTechnology.ISO_DEP));
        runStartedService();
        waitFor(() -> "读卡失败，请重新贴卡".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(showing(aty, frgnfcinit.class));

        controller.newIntent(tapped(card, TagTechnology.NFC_A));
        runStartedService();
        waitFor(() -> "暂不支持此类卡片".equals(ShadowToast.getTextOfLatestToast()));

        // a paid top-up check on a card with no orders waiting: the card is read and shown
        card.hasPurse = true;
        NfcServiceFactory.startServer(aty, tapped(card, TagTechnology.ISO_DEP),
                NfcServiceFactory.ACTION_NFC_THIRDPAY_CIRCLE, new Messenger(new NFCHandler(aty)));
        runStartedService();
        waitFor(() -> showing(aty, frgCardInfo.class));
        assertEquals("请保持卡片贴近手机，不要移动", ShadowToast.getTextOfLatestToast());
        assertEquals("余额：10.00元", text(aty, R.id.nfc_cardinfo_balance));
    }
}
