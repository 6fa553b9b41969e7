/*
 * Wraps Android NFC foreground dispatch and ISO-DEP command exchange for a transit card. An
 * instance bound to an Activity enables and disables dispatch around onResume/onPause and checks
 * whether NFC exists or is switched on. Static helpers take an IsoDep from a tag intent and send
 * hex commands to it. Every exchange goes through transceiveApdu, which connects on demand, and
 * then AckCheckRemoveTail, which returns hex only when the reply ends in 90 00, so callers see
 * null for any failure. Record reads need a prior connection, for example from SelectApplet,
 * because Verify will not connect by itself.
 */
package com.prinolix.qrcode.anhui.tongling.nfc.base;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.bigtools.ToastUtils;
import com.prinolix.qrcode.anhui.tongling.nfc.bean.apduAckBean;
import com.prinolix.qrcode.anhui.tongling.nfc.utils.NFC_Util;
import com.prinolix.qrcode.anhui.tongling.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NFCManager
{
	public static final String TAG = "NFCManager";
	private Activity mActivity = null;
	private NfcAdapter mNfcAdapter = null;
	private PendingIntent mPendingIntent = null;

	/**
	 * Upper bound on the record numbers GetRecord tries, counting from 1 to 10 inclusive.
	 */
	private static final int MAX_RECORD = 10;

	public static final String ROOT_APPLET_CMD = "00A40000023F00"; // 根目录
	public static final String YEAR_APPLET_CMD = "00A40000021004"; // 年票
	public static final String NUMBER_APPLET_CMD = "00A40000021003"; // 次卡金额
	public static final String MONEY_APPLET_CMD_0105 = "00A4040008A000000632010105";
	public static final String MONEY_APPLET_CMD_NO_0105 = "00A40000021003";


	/**
	 * GetRecord builds each read command from this head, a two-character record number and this
	 * tail.
	 */
	public static final String READ_RECORD_HEAD = "00B2";
	public static final String READ_RECORD_TAIL = "C400";

	public static final String MONEY_CMD = "805C000204";  // 读取卡内金额指令  80 5C 00 02 04

	public static final String READ_BASE_FILE_CMD = "00B0910000";
	public static final String READ_APP_FILE_CMD = "00B0950000";

	public static final String UPDATEBINARY_CMD_HEAD = "04D6";

	public static final String PURCHASE_INITMSG_CMD_HEAD = "805001020B01";
	public static final String CIRCLE_INITMSG_CMD_HEAD = "805000020B01";

	public static final String VERIFY_PIN = "123456";   //公交口令
	/**
	 * Verify sends this header followed by VERIFY_PIN as a single command.
	 */
	public static final String VERIFY = "0020000003"; // 验证口令指令头


	/**
	 * 初始化NFCManager
	 *
	 * @param aty Activity 实例(不能为空)
	 * @throws NullPointerException
	 */
	public NFCManager(Activity aty) throws NullPointerException
	{
		if (aty == null)
		{
			throw new NullPointerException("NFCManager param aty can not be null ");
		}

		mActivity = aty;

		LogUtils.e(TAG, "===> nfcadatpter ====== " + NfcAdapter.getDefaultAdapter(mActivity));
		mNfcAdapter = NfcAdapter.getDefaultAdapter(mActivity);
		// The PendingIntent relaunches this same Activity class with FLAG_ACTIVITY_SINGLE_TOP, so
		// tag intents from foreground dispatch reach the running instance instead of starting a
		// new one. On devices without NFC, mNfcAdapter stays null, and every instance method that
		// uses it checks for that.
		mPendingIntent = PendingIntent.getActivity(mActivity, 0,
				new Intent(this.mActivity, mActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
	}

	/**
	 * Acts on the value from NFC_Util.getNFCStatus: 0 shows a toast and opens the NFC settings
	 * screen, -1 shows the no-NFC dialog, and any other value does nothing.
	 */
	public void checkNfc()
	{
		int status = NFC_Util.getNFCStatus(mActivity);
		if (0 == status)
		{
			ToastUtils.showToast(mActivity, mActivity.getString(R.string.notice_Nfc_close));
			NFC_Util.StartNFCSetting(mActivity);
		} else if (-1 == status)
		{
			showNotice();
		}
	}


	/**
	 * 设置不支持NFC时的显示
	 */
	public void showNotice()
	{
		// The dialog cannot be cancelled, and its only button finishes the Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(R.string.notice_havenoNfc).setIcon(android.R.drawable.stat_notify_error).setCancelable(false)
				.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						mActivity.finish();
					}
				}).setTitle(R.string.notice_title);
		builder.show();
	}

	/**
	 * onPause时需调用本函数
	 */
	public void OnPause()
	{
		if (null != mNfcAdapter)
		{
			mNfcAdapter.disableForegroundDispatch(mActivity);
		}
	}

	/**
	 * onResume时需调用本函数
	 */
	public void OnResume()
	{
		if (null != mNfcAdapter)
		{
			// Null filters and tech lists send every discovered tag to mPendingIntent while the
			// Activity is in front. Dispatch may only be enabled while the Activity is resumed, so
			// this must be paired with OnPause.
			mNfcAdapter.enableForegroundDispatch(mActivity, mPendingIntent, null, null);
		}
	}

	/**
	 * Nfc开关是否已开启
	 *
	 * @return 有NFC且已开启时为true
	 */
	public boolean isEnable()
	{
		return (null != mNfcAdapter && mNfcAdapter.isEnabled());
	}


	/**
	 * 检测到卡片，获取IsoDep
	 *
	 * @param intent NfcManager 接收到的intent
	 * @return 可用的IsoDep，null则为不可用
	 */
	public static IsoDep attachCard(Intent intent)
	{
		// Returns null when the intent carries no tag, and IsoDep.get returns null for a tag
		// without ISO-DEP support, so callers must null-check in both cases.
		Tag mTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if (mTag != null)
		{
			return IsoDep.get(mTag);
		} else
		{
			return null;
		}
	}

	/**
	 * 获取卡片ID
	 *
	 * @param tag IsoDep
	 * @return 十六进制卡片ID，无则为null
	 */
	public static String getCardId(IsoDep tag)
	{
		if (null != tag)
		{
			byte[] id = tag.getTag().getId();
			if (null != id && id.length > 0)
			{
				return NFC_Util.toHexString(id, 0, id.length);
			}
		}
		return null;
	}

	/**
	 * Closes the IsoDep if one is given and swallows any exception; the completion message is
	 * logged even when tag is null.
	 */
	public static void disconnect(IsoDep tag)
	{
		try
		{
			if (null != tag)
			{
				tag.close();
			}
			LogUtils.e(TAG,"读写完成，主动断开卡片！");
		} catch (Exception e)
		{
			LogUtils.e(TAG,"error: " + e.getMessage());
		}
	}


	/**
	 * Connects only when not already connected and sets a 30 second timeout. An IOException is
	 * logged and swallowed, so the tag may still be disconnected afterwards, and the next
	 * transceiveApdu will try to connect again.
	 */
	private static void DoConnect(IsoDep tag)
	{
		if (!tag.isConnected())
		{
			try
			{
				tag.connect();
				tag.setTimeout(30000);
			} catch (IOException e)
			{
				e.printStackTrace();
				LogUtils.e(TAG, "NFC DoConnect tag error! error message = " + e.getMessage());
			}
		}
	}

	/**
	 * This is the shared send path. It connects on demand with the same 30 second timeout, logs
	 * the command hex and returns the raw reply including its two status bytes. It returns null if
	 * tag is null or anything throws.
	 */
	private static byte[] transceiveApdu(IsoDep tag, byte[] cmd)
	{
		byte[] ack = null;
		if (null != tag)
		{
			try
			{
				if (!tag.isConnected())
				{
					tag.connect();
					tag.setTimeout(30000);
				}
				LogUtils.e(TAG,NFC_Util.toHexString(cmd, 0, cmd.length));
				ack = tag.transceive(cmd);
			} catch (Exception e)
			{
				LogUtils.e(TAG,"error: " + e.getMessage());
			}
		}
		return ack;
	}


	/**
	 * 发送APDU指令
	 *
	 * @param tag IsoDep
	 * @param cmd 指令
	 * @return 返回结果若为null, 则为无效值
	 */
	public static String Transceive(IsoDep tag, byte[] cmd)
	{
		// Strips the trailing status bytes from a successful reply, so the bytes 12 34 90 00 yield
		// the hex of 12 34; a failed or absent reply gives null.
		byte[] ack = transceiveApdu(tag, cmd);
		return AckCheckRemoveTail(ack, true);
	}

	/**
	 * 发送APDU指令 不去除尾部的 finalling 9000
	 *
	 * @param tag IsoDep
	 * @param cmd 指令
	 * @return 返回结果若为null, 则为无效值
	 */
	public static String TransceiveUnRemove9000(IsoDep tag, byte[] cmd)
	{
		byte[] ack = transceiveApdu(tag, cmd);
		return AckCheckRemoveTail(ack, false);
	}

	/**
	 * Returns null unless AckCheck passes; removeTail decides whether the last two bytes are
	 * dropped from the hex.
	 */
	public static String AckCheckRemoveTail(byte[] ack, boolean removeTail)
	{
		String sAck = null;
		if (null != ack)
		{
			LogUtils.e(TAG, "ack =" + NFC_Util.toHexString(ack, 0, ack.length));
		} else
		{
			LogUtils.e(TAG, "ack is null");
		}
		if (AckCheck(ack))
		{
			if (removeTail)
			{
				sAck = NFC_Util.toHexString(ack, 0, ack.length - 2);
			} else
			{
				sAck = NFC_Util.toHexString(ack, 0, ack.length);
			}
			LogUtils.e(TAG, "ack removetail =" + sAck);
		}
		return sAck;
	}


	/**
	 * Success means the last two bytes are 0x90 followed by 0x00; a reply with any other ending
	 * returns false.
	 */
	public static boolean AckCheck(byte[] ack)
	{
		boolean bOK = false;
		if (null == ack)
		{
			LogUtils.e(TAG, "ack is null, can not check!");
			return false;
		}
		if ((byte) 0x90 == ack[ack.length - 2])
		{
			if ((byte) 0 == ack[ack.length - 1])
			{
				bOK =true;
			}
		}
		LogUtils.e("AckCheck: " + bOK);
		return bOK;
	}

	/**
	 * Sends Verify first, then returns an empty list if the tag is not connected, because Verify
	 * does not connect by itself. Otherwise it tries record numbers 1 to MAX_RECORD and keeps only
	 * the replies that pass AckCheck, so absent records simply shorten the list.
	 */
	public static List<String> GetRecord(IsoDep tag)
	{


		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		}
		List<String> list = new ArrayList<String>();
		Verify(tag);
		if (!tag.isConnected())
		{
			LogUtils.e(TAG,"卡片出现中断，请重试！");
			return list;
		}

		for (int i = 1; i <= MAX_RECORD; i++)
		{
			// Integer.toHexString gives one digit for 1 to 15, so i = 1 yields 00B201C400 and i =
			// 10 yields 00B20aC400; the fixed leading 0 keeps the number at two characters only
			// while MAX_RECORD stays at or below 15.
			String cmd = READ_RECORD_HEAD + "0" + Integer.toHexString(i) + READ_RECORD_TAIL;
			String record = Transceive(tag, NFC_Util.hexStringToBytes(cmd));
			if (null != record)
			{
				list.add(record);
			}

		}
		LogUtils.e(TAG, "===> list size ===  " + list.size());
		return list;
	}

	/**
	 * Sends MONEY_CMD to whatever applet is currently selected, exactly as GetBalance does, and
	 * returns the reply hex with its status bytes removed.
	 */
	public static String GetBalance1002(IsoDep tag)
	{
		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		}
		return Transceive(tag, NFC_Util.hexStringToBytes(MONEY_CMD));
	}

	/**
	 * Picks MONEY_APPLET_CMD_0105 when the stored DDF type equals SharePreferenceData.DDF0105, and
	 * MONEY_APPLET_CMD_NO_0105 otherwise; SelectApplet accepts both results.
	 */
	public static String getMoneyCommand(SharePreferenceData sharePreferenceData)
	{
		String moneyCMD;
		if (TextUtils.equals(SharePreferenceData.DDF0105, sharePreferenceData.getDDFtype()))
		{
			moneyCMD = MONEY_APPLET_CMD_0105;
		} else
		{
			moneyCMD = MONEY_APPLET_CMD_NO_0105;
		}
		return  moneyCMD;
	}

	public static String GetBalance(IsoDep tag)
	{
		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		}
		return Transceive(tag, NFC_Util.hexStringToBytes(MONEY_CMD));
	}

	/**
	 * Unlike the balance reads, this keeps the trailing 9000 in the returned hex, as GetBaseInfo
	 * also does.
	 */
	public static String GetPublicInfo(IsoDep tag)
	{
		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		}
		return TransceiveUnRemove9000(tag, NFC_Util.hexStringToBytes(READ_APP_FILE_CMD));
	}

	public static String GetBaseInfo(IsoDep tag)
	{
		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		}
		return TransceiveUnRemove9000(tag, NFC_Util.hexStringToBytes(READ_BASE_FILE_CMD));
	}


	/**
	 * The command is CIRCLE_INITMSG_CMD_HEAD followed by the two caller strings as given, with no
	 * length or format check, so both must already be even-length hex.
	 */
	public static String GetCircleInitMsg(IsoDep tag,String synchronization,String  privatekey)
	{
		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		}
		String cmd = CIRCLE_INITMSG_CMD_HEAD + synchronization+privatekey;
		return Transceive(tag, NFC_Util.hexStringToBytes(cmd));
	}

	/**
	 * Rejects any command other than the five applet constants before talking to the card.
	 * MONEY_APPLET_CMD_NO_0105 equals NUMBER_APPLET_CMD, so four distinct commands actually pass.
	 */
	public static String SelectApplet(IsoDep tag, String appletCmd) throws NullPointerException, IllegalArgumentException
	{
		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		} else if (!ROOT_APPLET_CMD.equals(appletCmd)
				&& !MONEY_APPLET_CMD_0105.equals(appletCmd)
				&& !MONEY_APPLET_CMD_NO_0105.equals(appletCmd)
				&& !YEAR_APPLET_CMD.equals(appletCmd)
				&& !NUMBER_APPLET_CMD.equals(appletCmd))
		{
			throw new IllegalArgumentException("当前仅支持0105，1003, 1004区！");
		}
		DoConnect(tag);
		return Transceive(tag, NFC_Util.hexStringToBytes(appletCmd));
	}


	/**
	 * Returns false without sending anything when the tag is not connected. Otherwise it sends
	 * VERIFY plus VERIFY_PIN and reports whether the raw reply ends in 90 00.
	 */
	public static boolean Verify(IsoDep tag)
	{
		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		}

		if (!tag.isConnected())
		{
			LogUtils.e(TAG,"卡片出现中断，请重试！");
			return false;
		}

		byte[] command = NFC_Util.hexStringToBytes(VERIFY + VERIFY_PIN);
		byte[] ack = transceiveApdu(tag, command);
		return AckCheck(ack);
	}


	/**
	 * Built the same way as GetCircleInitMsg, but with PURCHASE_INITMSG_CMD_HEAD.
	 */
	public static String GetPurchaseInitMsg(IsoDep tag,String synchronization,String  privatekey)
	{
		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		}
		String cmd = PURCHASE_INITMSG_CMD_HEAD + synchronization+privatekey;
		return Transceive(tag, NFC_Util.hexStringToBytes(cmd));
	}


	/**
	 * 发送APDU指令   更新文件
	 *
	 * @param tag       IsoDep
	 * @param safSFI1   sf/sfi
	 * @param recRecord 记录号
	 * @param length    长度
	 * @param data      所写的十六进制数据
	 * @param unFFRead  附加在末尾的十六进制数据,若无，则填null
	 * @throws NullPointerException
	 */
	public static String updateBinary(IsoDep tag, String safSFI1, String recRecord, String length, String data, String unFFRead)
	{
		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		}

		String command;
		// The parts are concatenated without validation; for updateFile15Date this gives 04D6,
		// then 95, 21, the two-digit length and the data.
		command = UPDATEBINARY_CMD_HEAD + safSFI1 + recRecord + length + data + (null == unFFRead ? "" : unFFRead);
		return Transceive(tag, NFC_Util.hexStringToBytes(command));
	}

	public static String updateFile15Date(IsoDep tag, String data,String extData)
	{
		if (null == data )
		{
			throw new NullPointerException("data can not be null!");
		}

		// The length is the byte count of the hex string in hex; e.g. 16 characters give "8".
		String length = "" + Integer.toHexString(data.length() / 2);

		final int LEN_COUNT = 15;
		int i = 0;
		if (length.length() < 2)
		{
			// A one-digit length is padded on the left, so 8 bytes give "08".
			for (i = 0; i < (2 - length.length()); i++)
			{
				length = "0" + length;
			}
		} else if (length.length() > LEN_COUNT)
		{
			length = length.substring(0, LEN_COUNT);
		}
		// The fixed values 95 and 21 are passed as safSFI1 and recRecord, and a null tag is
		// rejected inside updateBinary.
		return updateBinary(tag, "95", "21", length, data, null);

	}

	/**
	 * 产生16位或8位随机数
	 *
	 * @param tag   IsoDep
	 * @param iLong false,8位； true, 16位
	 * @throws NullPointerException
	 */
	public static final String getRandom(IsoDep tag, boolean iLong) throws NullPointerException
	{
		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		}

		String tempRan = "";
		// The appended count 08 or 04 sets the reply length, so once the status bytes are stripped
		// the hex has the 16 or 8 characters the Javadoc describes.
		if (iLong)
		{
			tempRan = "00840000" + "08";
		} else
		{
			tempRan = "00840000" + "04";
		}
		byte[] random = NFC_Util.hexStringToBytes(tempRan);
		return Transceive(tag, random);
	}

	/**
	 * Wraps Transceive in an apduAckBean: success is true, and the ack is set, only when the reply
	 * ended in 90 00; the stored ack has its status bytes removed.
	 */
	public static final apduAckBean sendApdu(IsoDep tag, String apdu) throws NullPointerException
	{
		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		}
		apduAckBean bean = new apduAckBean();
		String ack = Transceive(tag, NFC_Util.hexStringToBytes(apdu));
		LogUtils.e(TAG, "--> send apdu = " + apdu + ", ack = " + ack);
		if (null == ack)
		{
			bean.setSucces(false);
		} else
		{
			bean.setSucces(true);
			bean.setsAck(ack);
		}
		return bean;
	}

	/**
	 * Same as sendApdu, but the stored ack keeps its trailing 9000.
	 */
	public static final apduAckBean sendApduUnRemove9000(IsoDep tag, String apdu) throws NullPointerException
	{
		if (null == tag)
		{
			throw new NullPointerException("tag can not be null!");
		}
		apduAckBean bean = new apduAckBean();
		String ack = TransceiveUnRemove9000(tag, NFC_Util.hexStringToBytes(apdu));
		LogUtils.e(TAG, "--> send apdu = " + apdu + ", ack = " + ack);
		if (null == ack)
		{
			bean.setSucces(false);
		} else
		{
			bean.setSucces(true);
			bean.setsAck(ack);
		}
		return bean;
	}
}
