package com.prinolix.qrcode.anhui.tongling.bigtools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class qrCreate {
    /**
     * 生成简单二维码
     *
     * @param content                字符串内容
     * @param width                  二维码宽度
     * @param height                 二维码高度
     * @return BitMap
     */
    public static Bitmap createQR(
            @NonNull String content,
            int width,
            int height
    ) {
        return createQR(content, width, height, ErrorCorrectionLevel.L);
    }

    /**
     * @param level 纠错级别；中间盖有logo的二维码用H
     */
    public static Bitmap createQR(
            @NonNull String content,
            int width,
            int height,
            ErrorCorrectionLevel level
    ) {
        Bitmap bitmap = null;
        try {
            // 配置参数
            Hashtable hints = new Hashtable();
            // Sets UTF-8 so that non-ASCII content, for example Chinese, is encoded correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //这个参数可以是L (7%)、M (15%)、Q (25%)、H (35%)，对于那些高于H的，会出现异常。
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
            //二维矩阵转为一维像素数组,也就是一直横着排了
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The buffer and the bitmap take the matrix size, which is larger than the requested
            // size when that is smaller than the code's modules.
            int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];

            int bitWidth = bitMatrix.getWidth();
            int bitHeight = bitMatrix.getHeight();
            for (int y = 0; y < bitHeight; y++) {
                for (int x = 0; x < bitWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * bitWidth + x] = 0xff000000;
                    } else {
                        pixels[y * bitWidth + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitWidth, 0, 0, bitWidth, bitHeight);
        } catch (WriterException e) {
            // When encoding fails, null is returned, and callers must handle a null bitmap.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     *
     * @param context
     * @param content 内容
     * @param width   宽
     * @param height   高
     * @param logo   用什么logo
     * @param size   大小1-9，超出范围按5处理
     * @return 编码失败时为null
     */
    public static Bitmap createQRwithlogo(
            Context context,
            String content,
            int width,
            int height,
            Bitmap logo,
            int size //1-9
    ) {
        //二维码
        // The logo hides the middle modules, so the code takes the highest error correction.
        Bitmap qrBitmap = qrCreate.createQR(content, width, height, ErrorCorrectionLevel.H);
        if (qrBitmap == null) {
            return null;
        }
        // Out-of-range sizes become 5; with size 5, a 500 px code allows a logo of at most 100 px.
        if (size <=0||size>=10){
            size=5;
        }
        int qrWidth = qrBitmap.getWidth();
        int qrHeight = qrBitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        int maxlogoWidth=qrWidth/size;
        int maxlogoHeight=qrHeight/size;
        // A logo under 1/size of the code each way is kept; any other is stretched to exactly
        // qrWidth/size by qrHeight/size, which can change its aspect ratio.
        if (logoWidth < maxlogoWidth && logoHeight < maxlogoHeight){

        }else {
            logo= scaleBitmap(logo,maxlogoWidth,maxlogoHeight);
        }



        // Makes a copy so the logo is drawn onto it and the plain code bitmap is left untouched.
        Bitmap bitmap = Bitmap.createBitmap(qrBitmap, 0, 0, qrWidth, qrHeight);
        Canvas canvas = new Canvas(bitmap);
        // Centres the logo, for example a 100 px logo on a 500 px code goes at offset 200.
        canvas.drawBitmap(logo, qrWidth / 2 - logo.getWidth() / 2, qrHeight / 2 - logo.getHeight() / 2, null);
        canvas.save(canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;

    }
    public static Bitmap createQRwithlogo(
            Context context,
            String content,
            int width,
            int height,
            @DrawableRes int drawable
    ) {
        Resources res = context.getResources();
        Bitmap logo=BitmapFactory.decodeResource(res,drawable);

       return createQRwithlogo( context,  content,  width,  height,  logo, 5);

    }

    public static  Bitmap scaleBitmap(Bitmap bitmap,float targetWidth,float targetHeight){
        Matrix matrix = new Matrix();
        int bwidth = bitmap.getWidth();
        int bheight=bitmap.getHeight();
        // The arguments are target sizes in pixels, not factors; for example 100 / 400 gives a
        // scale of 0.25.
        float spropX=targetWidth / bwidth;
        float spropY =targetHeight / bheight;
        matrix.postScale(spropX, spropY);
        return Bitmap.createBitmap(bitmap, 0, 0, bwidth, bheight, matrix, true);
    }
}
