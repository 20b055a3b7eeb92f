package com.fendario.print;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Layout;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sizes below are in dots at mDPI (203 dots per inch), so a margin of 0.5 becomes (int)(203 * 0.5)
 * = 101 dots.
 */
public class SmartPrint {
    private float mDPI = 203.00f;
    OutputStream os = null;
    BufferedOutputStream bos = null;


    private int picThread = 128;

    /**
     * Shares the os and bos fields with the label methods, so after this returns they refer to the
     * closed log streams rather than any label file in progress.
     */
    public boolean mylog(String str) {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/logdata.txt");
        try {
            if (file.exists()) {
                // A log over 1 MiB (1048576 bytes) is emptied rather than rotated, so earlier
                // entries are lost.
                if (file.length() > 1024 * 1024) {
                    file.delete();
                    file.createNewFile();
                    System.out.println(">1M delete");
                }
            } else {
                file.createNewFile();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        try {
            // 以追加方式打开文件
            os = new FileOutputStream(file, true);
            // 输出流定义
            bos = new BufferedOutputStream(os);
            Date mDate = new Date(System.currentTimeMillis());
            SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss");
            String times = mFormat.format(mDate);
            // Each entry is "HH:mm:ss###" plus the message with no separator appended, so callers
            // must supply their own line breaks.
            byte[] data = cCException(times + "###" + str);
            bos.write(data);
            bos.close();
            os.close();
            return true;
        } catch (Exception e) {
            System.out.println(e.toString());
            return false;
        }
    }


    /**
     * 功能描述：开始生成缓冲文件并进行别的操作
     */
    public boolean DSZPLLabelPrintBegin() {
        // Starts every label run from an empty printdata.txt; StartEx, DrawImageEx, Code128Ex and
        // EndEx all write into the bos opened here.
        File mFile = new File(Environment.getExternalStorageDirectory() + "/printdata.txt");
        if (mFile.exists()) {
            mFile.delete();
        }
        try {
            mFile.createNewFile();
            os = new FileOutputStream(mFile);
            // 输出流定义
            bos = new BufferedOutputStream(os);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 功能描述: 位图计算公共方法
     */
    public boolean DSZPLPrintDrawImageEx(int X, int Y, Bitmap bitmap) {
        //分辨率计算
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pads the row to whole bytes, e.g. 203 pixels becomes 208, giving 26 bytes per row.
        if (width % 8 != 0) width = (width / 8 + 1) * 8;
        //计算位图点阵需要用到的数组大小
        int iSource[] = new int[width * height];
        //根据规则算出的字节大小=点阵/8
        byte[] bArray = new byte[width * height / 8];
        System.out.println("图片解析开始");
        //获取坐标点阵
        bitmap.getPixels(iSource, 0, width, 0, 0, bitmap.getWidth(), height);
        System.out.println();
        for (int NumLine = 0, hexCount = 0; NumLine < height; NumLine++) {
            for (int PCount = 0; PCount < bitmap.getWidth(); PCount += 8, hexCount++) {
                // Each pixel supplies the bit of its own alpha byte that sits at its position, so
                // fully opaque pixels set their bit and fully transparent ones clear it.
                int MakeA =
                        //取每个像素透明度通道的对应位
                        (iSource[NumLine * width + PCount + 0] >> 24) & 0x80
                                | (iSource[NumLine * width + PCount + 1] >> 24) & 0x40
                                | (iSource[NumLine * width + PCount + 2] >> 24) & 0x20
                                | (iSource[NumLine * width + PCount + 3] >> 24) & 0x10
                                | (iSource[NumLine * width + PCount + 4] >> 24) & 0x08
                                | (iSource[NumLine * width + PCount + 5] >> 24) & 0x04
                                | (iSource[NumLine * width + PCount + 6] >> 24) & 0x02
                                | (iSource[NumLine * width + PCount + 7] >> 24) & 0x01;
                //向数组中存入信息
                bArray[hexCount] = (byte) MakeA;
            }
        }
        System.out.println("图片解析完成");
        // ~DG takes the total byte count and the bytes per row, e.g. "2600,26," for 208 x 100.
        String cmdheader = "~DGR:LOGO.GRF," + bArray.length + "," + width / 8 + ",";
        // Places the stored graphic at X,Y in dots and prints one copy.
        String cmdend = "^FO" + X + "," + Y + "^XGR:LOGO.GRF,1,1" + "^FS" + "^PQ1,0,1,Y";
        try {
            // Needs bos from DSZPLLabelPrintBegin; a null bos is caught here and reported as
            // false.
            bos.write(cCException(cmdheader));
            bos.write(Z64coder.encode(bArray, 0, bArray.length));
            bos.write(cCException(cmdend));
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public boolean DSZPLLabelStartEx() {
        try {
            // Opens the label format; a null bos throws NullPointerException past this IOException
            // handler.
            bos.write(cCException("^XA"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean DSZPLLabelEndEx() {
        try {
            bos.write(cCException("^XZ"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean DSZPLPrintCode128Ex(int Darkness,//打印浓度：0-30之间
                                       double leftMargin,//左边留白
                                       double topMargin,//上边留白
                                       double iHeight,//条码高度
                                       int fontHeight,//条码字体高度
                                       int fontWidth,//条码字体宽度
                                       boolean isPR,//是否打印条码信息
                                       boolean isME,//是否在条码上方打印条码信息
                                       String lpBarcode) {//打印内容
        String printdensity = "";
        // ~SD needs two digits, e.g. 5 becomes "05"; values outside 0-30 are rejected.
        if (Darkness >= 0 && Darkness <= 9) printdensity = "0" + Darkness;
        else if (Darkness >= 10 && Darkness <= 30) printdensity = "" + Darkness;
        else return false;
        // Margins are in inches and must come to 0-32000 dots after truncation.
        if ((int) (mDPI * leftMargin) < 0 || (int) (mDPI * leftMargin) > 32000) return false;
        if ((int) (mDPI * topMargin) < 0 || (int) (mDPI * topMargin) > 32000) return false;
        String func_x = "" + (int) (mDPI * leftMargin);
        String func_y = "" + (int) (mDPI * topMargin);

        if (fontHeight < 10 || fontHeight > 32000) return false;
        if (fontWidth < 10 || fontWidth > 32000) return false;
        String heights = "" + fontHeight;
        String widthss = "" + fontWidth;

        // Barcode height must be at least 1 dot, e.g. 0.004 inch truncates to 0 and is rejected.
        if ((int) (mDPI * iHeight) < 1 || (int) (mDPI * iHeight) > 32000) return false;
        String iheight = "" + (int) (mDPI * iHeight);

        // ^BY2 fixes the narrow bar at 2 dots; ^BC takes height, the print-text flag, the
        // text-above flag, and N for no check digit.
        String cmd =
                "~SD" + printdensity
                        + "^LH0,0"
                        + "^MMT"
                        + "^FO"
                        + func_x + ","
                        + func_y
                        + "^BY2"
                        + "^A0,"
                        + heights + "," + widthss
                        + "^BC," + iheight + "," + (isPR ? ("Y") : "N") + "," + (!isME ? ("N") : "Y") + ",N"
                        + "^FD" + lpBarcode
                        + "^FS";
        try {
            bos.write(cCException(cmd));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 功能描述：停止生成标签，并执行打印
     */
    public int DSZPLLabelPrintEnd() {
        // Closing first flushes the buffered label into the file before it is read back; a close
        // failure is only printed.
        try {
            bos.close();
            os.close();
            bos = null;
            os = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        File mFile = new File(Environment.getExternalStorageDirectory() + "/printdata.txt");
        // 读 buffer
        byte[] buffer = null;
        // 是否存在
        if (!mFile.exists()) return -1;
        // 判断文件大小
        long fileSize = mFile.length();
        // Returns -1 with no file, -2 if too large, 0 on a short read or failed send, -3 on an
        // exception, and 1 on success.
        if (fileSize > Integer.MAX_VALUE) return -2;
        try {
            FileInputStream instream = new FileInputStream(mFile);

            buffer = new byte[(int) fileSize];
            int offset = 0;
            int numRead = 0;
            // Loops because a single read may return fewer bytes; stops when the buffer is full or
            // read returns -1.
            while (offset < buffer.length && (numRead = instream.read(buffer, offset, buffer.length - offset)) >= 0) {
                offset += numRead;
            }

            try {
                instream.close();
            } catch (Exception e) {
                System.out.println("关闭发生异常");
            }
            if (offset != buffer.length) {
                System.out.println("读取失败");
                return 0;
            }
            // 按 16384 字节分包发送
            int packGetNum = buffer.length / 16384;
            int packGetSyu = buffer.length % 16384;
            int len_offset = 0;
            byte[] pg_buff = new byte[16384];
            byte[] py_buff = new byte[packGetSyu];
            for (int i = 0; i < packGetNum; i++) {
                System.arraycopy(buffer, len_offset, pg_buff, 0, pg_buff.length);
                len_offset += 16384;
                if (!Print_Send(pg_buff)) return 0;
            }
            System.arraycopy(buffer, len_offset, py_buff, 0, packGetSyu);
            if (!Print_Send(py_buff)) return 0;
            // 删除文件
            if (mFile.exists()) {
                // The file is deleted only after every pack was sent; on failure it stays for
                // inspection.
                mFile.delete();
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -3;
    }

    // !!!Base64打印!!!------------------------------------------------------------------------------------
    public boolean DSZPLPrintBase64(double leftMargin, double topMargin, String strDataBase64, double paperWidth) {
        return DSZPLPrintBase64(leftMargin, topMargin, cCException(strDataBase64), paperWidth);
    }

    public boolean DSZPLPrintBase64(double leftMargin, double topMargin, byte[] byteDataBase64, double paperWidth) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null for bytes that are not an image.
        byte[] imgByte = Base64.decode(byteDataBase64, Base64.DEFAULT);
        return DSZPLPrintImage(leftMargin, topMargin, BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length), paperWidth);
    }

    Bitmap bitmap = null;
    Canvas canvas = null;
    Paint paint = null;

    /**
     * 功能：ZPL打印Bitmap...
     */
    public boolean DSZPLPrintImage(double leftMargin, double topMargin, Bitmap bitmap, double paperWidth) {
        boolean flag;
        String cmdheader;
        String cmdend;
        int px_leftMargin = (int) (mDPI * leftMargin);
        int px_topMargin = (int) (mDPI * topMargin);
        //位图总宽度
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        //位图打印总宽度
        double printW = mDPI * paperWidth;
        System.out.println("width=" + w + ";" + "paperW=" + printW);
        Bitmap backgroundImage = bitmap;

        //位图宽于打印宽度时按打印宽度缩放
        if (w > printW) {
            float temp = (float) (printW / w);
            Matrix matrix = new Matrix();
            matrix.postScale(temp, temp);
            backgroundImage = Bitmap.createBitmap(backgroundImage, 0, 0, w, h, matrix, true);
            //重新开始创建位图宽高
            w = backgroundImage.getWidth();
            h = backgroundImage.getHeight();
        }

        // 创建一个和原始图片一样大小位图，并作为画布，用白色填充背景
        Bitmap new_bitmap = backgroundImage.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(new_bitmap);
        canvas.drawColor(Color.WHITE);

        canvas.drawBitmap(backgroundImage, 0, 0, null);
        //在此使用位图解析方式

        if (w % 8 != 0) w = (w / 8 + 1) * 8;
        //计算位图点阵需要用到的数组大小
        int iSource[] = new int[w * h];
        //根据规则算出的字节大小=点阵/8
        byte[] bArray = new byte[w * h / 8];
        System.out.println("图片解析中1");
        new_bitmap.getPixels(iSource, 0, w, 0, 0, new_bitmap.getWidth(), h);
        System.out.println();
        for (int NumLine = 0, hexCount = 0; NumLine < h; NumLine++) {
            for (int PCount = 0; PCount < new_bitmap.getWidth(); PCount += 8, hexCount++) {
                // Gray = 0.3R + 0.59G + 0.11B; below picThread (128) becomes a dot, e.g. RGB
                // 100,100,100 prints and 200,200,200 does not.
                int MakeA =
                        //灰度值低于阈值的像素置为黑点
                        ((0xff & (int) ((iSource[NumLine * w + PCount + 0] >> 16 & 0xff) * 0.3 + (iSource[NumLine * w + PCount + 0] >> 8 & 0xff) * 0.59 + (iSource[NumLine * w + PCount + 0] & 0xff) * 0.11)) < this.picThread ? (byte) 0x80 : (byte) 0x00)
                        | ((0xff & (int) ((iSource[NumLine * w + PCount + 1] >> 16 & 0xff) * 0.3 + (iSource[NumLine * w + PCount + 1] >> 8 & 0xff) * 0.59 + (iSource[NumLine * w + PCount + 1] & 0xff) * 0.11)) < this.picThread ? (byte) 0x40 : (byte) 0x00)
                        | ((0xff & (int) ((iSource[NumLine * w + PCount + 2] >> 16 & 0xff) * 0.3 + (iSource[NumLine * w + PCount + 2] >> 8 & 0xff) * 0.59 + (iSource[NumLine * w + PCount + 2] & 0xff) * 0.11)) < this.picThread ? (byte) 0x20 : (byte) 0x00)
                        | ((0xff & (int) ((iSource[NumLine * w + PCount + 3] >> 16 & 0xff) * 0.3 + (iSource[NumLine * w + PCount + 3] >> 8 & 0xff) * 0.59 + (iSource[NumLine * w + PCount + 3] & 0xff) * 0.11)) < this.picThread ? (byte) 0x10 : (byte) 0x00)
                        | ((0xff & (int) ((iSource[NumLine * w + PCount + 4] >> 16 & 0xff) * 0.3 + (iSource[NumLine * w + PCount + 4] >> 8 & 0xff) * 0.59 + (iSource[NumLine * w + PCount + 4] & 0xff) * 0.11)) < this.picThread ? (byte) 0x08 : (byte) 0x00)
                        | ((0xff & (int) ((iSource[NumLine * w + PCount + 5] >> 16 & 0xff) * 0.3 + (iSource[NumLine * w + PCount + 5] >> 8 & 0xff) * 0.59 + (iSource[NumLine * w + PCount + 5] & 0xff) * 0.11)) < this.picThread ? (byte) 0x04 : (byte) 0x00)
                        | ((0xff & (int) ((iSource[NumLine * w + PCount + 6] >> 16 & 0xff) * 0.3 + (iSource[NumLine * w + PCount + 6] >> 8 & 0xff) * 0.59 + (iSource[NumLine * w + PCount + 6] & 0xff) * 0.11)) < this.picThread ? (byte) 0x02 : (byte) 0x00)
                        | ((0xff & (int) ((iSource[NumLine * w + PCount + 7] >> 16 & 0xff) * 0.3 + (iSource[NumLine * w + PCount + 7] >> 8 & 0xff) * 0.59 + (iSource[NumLine * w + PCount + 7] & 0xff) * 0.11)) < this.picThread ? (byte) 0x01 : (byte) 0x00);
                //向数组中存入信息
                bArray[hexCount] = (byte) MakeA;
            }
        }
        System.out.println("图片完成2");
        cmdheader = "~DGR:LOGO.GRF," + bArray.length + "," + w / 8 + ",";
        cmdend = "^FO" + px_leftMargin + "," + px_topMargin + "^XGR:LOGO.GRF,1,1" + "^FS" + "^PQ1,0,1,Y";
        // Sends straight through Print_Send, so this method does not need DSZPLLabelPrintBegin;
        // all three parts are sent even if an earlier one fails.
        flag = Print_Send(cCException(cmdheader));
        boolean flag2 = false;
        try {
            // If encoding throws, flag2 stays false and the trailing command is still sent.
            flag2 = Print_Send(Z64coder.encode(bArray, 0, bArray.length));
        } catch (IOException e) {
            System.out.println(e.toString());
        }
        boolean flag3 = Print_Send(cCException(cmdend));
        return flag && flag2 && flag3;
    }
    // !!!Base64打印!!!------------------------------------------------------------------------------------


    // !!!Text换行打印!!--------------------------------------------------------------
    public double DSZPLPrintTextMultiLine(
            double leftMargin,
            double topMargin,
            int textLength,
            Typeface typeface,
            int fontHeight,
            int alignment,
            String strData
    ) {
        int pxx = (int) (mDPI * leftMargin);
        int pxy = (int) (mDPI * topMargin);

        if (pxx < 0 || pxx > 32000 || pxy < 0 || pxy > 32000) return 0;


        int text_line;
        int bit_map_w = 0;
        int bit_map_h = 0;
        // Each character is given a square cell of fontHeight, e.g. 10 characters at 24 px gives
        // 240 px width.
        bit_map_w = textLength * fontHeight;


        // E.g. 25 characters at 10 per line gives 3 lines and 3 * 24 + 5 = 77 px; textLength 0
        // throws ArithmeticException.
        if (strData.length() % textLength == 0) {
            bit_map_h = strData.length() / textLength * fontHeight + 5;
            text_line = strData.length() / textLength;
        } else {
            bit_map_h = (strData.length() / textLength + 1) * fontHeight + 5;
            text_line = strData.length() / textLength + 1;
        }

        Bitmap bitmap = Bitmap.createBitmap(bit_map_w, bit_map_h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setTextSize(fontHeight);
        if (typeface == null) paint.setTypeface(Typeface.DEFAULT);//设置字体
        else paint.setTypeface(typeface);//设置字体


        for (int i = 0; i < text_line; i++) {
            if (i == text_line - 1) {
                // The last line takes whatever remains of the string.
                String ss = strData.substring(i * textLength, i * textLength + strData.substring(i * textLength).length());

                // Any alignment other than ALIGN_NORMAL centers the last line; full lines always
                // start at 0.
                if (alignment == Layout.Alignment.ALIGN_NORMAL.ordinal())
                    canvas.drawText(ss, 0, i * fontHeight + fontHeight, paint); // 画文本方法
                else if (ss.length() == textLength)
                    canvas.drawText(ss, 0, i * fontHeight + fontHeight, paint);
                else {
                    // Centers by spare cells, e.g. 7 of 10 characters at 24 px leaves 3 cells, so
                    // x = 24 + 12 = 36.
                    int text_w = textLength - ss.length();
                    int is = text_w % 2;
                    text_w = text_w / 2;
                    int x = text_w * fontHeight;
                    if (is != 0) x += fontHeight / 2;
                    canvas.drawText(ss, x, i * fontHeight + fontHeight, paint); // 画文本方法
                }

            } else {
                String ss = strData.substring(i * textLength, i * textLength + textLength);
                // drawText's y is the baseline, so line i sits on (i + 1) * fontHeight.
                canvas.drawText(ss, 0, i * fontHeight + fontHeight, paint); // 画文本方法
            }
        }

        canvas.save();
        canvas.restore();


        //生成打印字符串
        int w = 0;
        int h = 0;
        w = bit_map_w;
        h = bit_map_h;
        if (w % 8 != 0) w = (w / 8 + 1) * 8;

        StringBuilder sb = new StringBuilder();
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x += 8) {
                // Untouched pixels are 0 and anything drawn, including antialiased edges, counts
                // as a dot; only the last byte of a row checks against bit_map_w for padding
                // columns.
                int pixelByte = ((
                        ((x == w - 8) ? ((bitmap.getPixel(x, y) == 0 ? 0 : 1) << 7
                                | ((x + 1 >= bit_map_w || bitmap.getPixel(x + 1, y) == 0 ? 0 : 1) << 6)
                                | ((x + 2 >= bit_map_w || bitmap.getPixel(x + 2, y) == 0 ? 0 : 1) << 5)
                                | ((x + 3 >= bit_map_w || bitmap.getPixel(x + 3, y) == 0 ? 0 : 1) << 4)
                                | ((x + 4 >= bit_map_w || bitmap.getPixel(x + 4, y) == 0 ? 0 : 1) << 3)
                                | ((x + 5 >= bit_map_w || bitmap.getPixel(x + 5, y) == 0 ? 0 : 1) << 2)
                                | ((x + 6 >= bit_map_w || bitmap.getPixel(x + 6, y) == 0 ? 0 : 1) << 1)
                                | ((x + 7 >= bit_map_w || bitmap.getPixel(x + 7, y) == 0 ? 0 : 1)
                        )) : ((bitmap.getPixel(x, y) == 0 ? 0 : 1) << 7
                                | ((bitmap.getPixel(x + 1, y) == 0 ? 0 : 1) << 6)
                                | ((bitmap.getPixel(x + 2, y) == 0 ? 0 : 1) << 5)
                                | ((bitmap.getPixel(x + 3, y) == 0 ? 0 : 1) << 4)
                                | ((bitmap.getPixel(x + 4, y) == 0 ? 0 : 1) << 3)
                                | ((bitmap.getPixel(x + 5, y) == 0 ? 0 : 1) << 2)
                                | ((bitmap.getPixel(x + 6, y) == 0 ? 0 : 1) << 1)
                                | ((bitmap.getPixel(x + 7, y) == 0 ? 0 : 1)
                        ))
                )) & 0x00FF);
                // Keeps two hex digits per byte, e.g. 10 becomes "0a", so ~DG reads the data as
                // ASCII hex.
                if (pixelByte < 16) {
                    sb.append("0");
                    sb.append(Integer.toHexString(pixelByte));
                } else {
                    sb.append(Integer.toHexString(pixelByte));
                }
            }
        //生成打印指令
        String cmdheader;
        String cmdbody = sb.toString();
        String cmdend;
        cmdheader = "~DGR:LOGO.GRF," + w * h / 8 + "," + w / 8 + ",";
        cmdend = "^FO" + pxx + "," + pxy + "^XGR:LOGO.GRF,1,1" + "^FS" + "^PQ1,0,1,Y";
        String ZPLCmd = cmdheader + cmdbody + cmdend;
        // Returns the bitmap height in inches, e.g. 77 / 203 ≈ 0.379, or 0 on a failed send or a
        // margin out of range.
        if (Print_Send(cCException(ZPLCmd))) return h / mDPI;
        else return 0;
    }

}
