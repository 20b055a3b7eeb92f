package com.fendario.print;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SmartPrint {

    private String headData = "";
    private String midData = "";

    private float mDPI = 203.0f;

    private int picThread = 128;

    public boolean DSPrintTable() {
        // Both parts are always sent, even when the head fails, because both calls run before the
        // results are combined.
        boolean bHead = DSPrintData(headData, false);
        boolean bMid = DSPrintData(midData, false);
        return bHead && bMid;
    }

    private Bitmap createMatrixImage(Bitmap mBitmap, int rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Returns a new bitmap sized to the rotated bounds, drawn without filtering.
        Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, false);
        return bitmap;
    }

    public boolean pic2print(Bitmap bitmap, double dOffset, double dLines) {
        mylog("Enter pic2print()\r\n");

        // The timestamp is in tenths of a second.
        System.out.println("@@@@@@@@@@@@@@start" + System.currentTimeMillis() / 100);
        File file = new File(Environment.getExternalStorageDirectory() + "/picdata.txt");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        BufferedOutputStream bos = null;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // 为输出流添加缓冲
            bos = new BufferedOutputStream(os);
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] data = {0x1b, 'J', 0x12};
        boolean bRet = false;
        // The count is truncated: dLines 1.55 sends 15 feeds before the image.
        for (int i = 0; i < (int) (10 * dLines); i++) {
            bRet = Print_Send(data);
            if (bRet != true) {
                mylog("pic2print() returned false1\r\n");
                return false;
            }
            // Every command is copied to picdata.txt when the file opened. Write errors there
            // never stop printing.
            if (bos != null) {
                try {
                    bos.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        int w, h, i, j;
        int bw = 0;
        byte[] pixels = null;
        // 图像的宽度
        w = (int) bitmap.getWidth();
        // 图像的高度
        h = (int) bitmap.getHeight();

        int byteSize = 3;

        // Height is rounded up to a multiple of 24 so every band has whole 3-byte columns.
        // Example: 50 rows become 72, and the added rows stay 0 in pixels.
        if ((h % (byteSize * 8)) != 0) {
            h = h + (byteSize * 8);
            h = (h / (byteSize * 8)) * (byteSize * 8);
        }
        pixels = new byte[w * h];

        byte[] tdata = new byte[w * h / 8];
        bw = h / 8;
        for (i = 0; i < bitmap.getHeight(); i++) {
            for (j = 0; j < w; j++) {
                // Only pixels whose ARGB value is exactly 0 map to 0; every other colour, white
                // included, maps to 1.
                pixels[j + i * w] = (byte) ((bitmap.getPixel(j, i) == 0) ? 0
                        : 1);
            }
        }

        int Count = 0;

        // Packs column by column with bw bytes per column and the top row in bit 7, so tdata[i*bw
        // + j/8] holds rows j..j+7 of column i.
        for (i = 0; i < w; i++) {
            for (j = 0; j < h; j++) {
                if (((h - j) / 8) == 0) {
                    break;
                }
                for (int k = 0; k < 8; k++) {
                    tdata[Count] |= pixels[i + j * w + k * w] << (7 - k);

                }
                Count++;
                j = j + 7;
            }
        }

        byte[] tptmp = new byte[w * byteSize + byteSize + 2];
        byte[] data24cmd = new byte[byteSize];
        int l = 0;
        for (i = 0; i < bw; i = i + byteSize) {
            tptmp[0] = 0x1b;
            tptmp[1] = 0x2a;
            tptmp[2] = 0x27;
            tptmp[3] = (byte) (w % 0x100);
            tptmp[4] = (byte) (w / 0x100);

            l = 5;
            for (j = 0; j < w; j++) {
                for (int k = 0; k < byteSize; k++) {
                    // Band i takes bytes i..i+2 of each column, which is 24 vertical dots. They
                    // follow the 5-byte ESC * header, where w goes low byte first: 300 gives 0x2C,
                    // 0x01.
                    tptmp[l] = tdata[j * bw + i + k];
                    l++;
                }
            }

            // 设置打印的起始位置
            data = new byte[]{0x1B, 0x24, (byte) (((int) (60 * dOffset)) % 0x100),
                    (byte) (((int) (60 * dOffset)) / 0x100)};
            Print_Send(data);
            Print_Send(tptmp);

            data24cmd[0] = 0x1b;
            data24cmd[1] = 0x4a;
            data24cmd[2] = 0x18;
            // Only this feed's result can end the method early; the results of the position and
            // image sends are ignored. The feed of 24 advances past the band just printed.
            bRet = Print_Send(data24cmd);
            if (bRet != true) {
                mylog("pic2print() returned false2\r\n");
                return false;
            }

            if (bos != null) {
                try {
                    // By this point data holds the ESC $ command, not the earlier feed.
                    bos.write(data);
                    bos.write(tptmp);
                    bos.write(data24cmd);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }

        try {
            // Closing bos flushes its buffer into os first, so bos must close before os.
            if (bos != null) {
                bos.close();
            }
            if (os != null) {
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("@@@@@@@@@@@@@@end" + System.currentTimeMillis() / 100);
        mylog("pic2print() returned:" + bRet + "\r\n");
        return bRet;
    }

    /**
     * Replaces pic.png on external storage; errors are only printed.
     */
    private void saveBitmap(Bitmap mybitmap) {
        String saveFilePath = Environment.getExternalStorageDirectory()
                .toString();
        File bitmapFile = new File(saveFilePath + "/", "pic.png");
        if (bitmapFile.exists()) {
            bitmapFile.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(bitmapFile);
            mybitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap getPicture(String path) {
        Bitmap mbitmap = null;
        if (path != null) {
            // A null path gives null, and decodeFile also returns null for a file it cannot
            // decode.
            mbitmap = BitmapFactory.decodeFile(path);

        }
        return mbitmap;
    }

    public boolean DSZPLPrintImage(int nFlag, double x, double y,
                                   Bitmap mbitmap, double w) {
        switch (nFlag) {
            case 0:
                return _ZPLPrintImage(x, y, mbitmap, w);
            case 1:
                // Mode 1 wraps the image in ^XA/^XZ and sends ^XZ even if the image fails. Mode 0
                // sends only the image, and modes 2 and 3 send only the start or the end.
                if (Print_Send(this.cCException("^XA"))) {
                    boolean bImage = _ZPLPrintImage(x, y, mbitmap, w);
                    boolean bEnd = Print_Send(this.cCException("^XZ"));
                    return bImage && bEnd;
                }
                return false;
            case 2:
                return Print_Send(this.cCException("^XA"));
            case 3:
                return Print_Send(this.cCException("^XZ"));
            default:
                return false;
        }
    }

    private boolean _ZPLPrintImage(double x, double y, Bitmap mbitmap,
                                   double w) {
        // x, y and w are in inches at mDPI dots per inch: x 0.5 gives 101 dots.
        int iX = (int) (mDPI * x);
        int iY = (int) (mDPI * y);
        int width = mbitmap.getWidth();
        int height = mbitmap.getHeight();
        // Images are only ever scaled down. Example: w 2 allows 406 dots, so an 812-wide bitmap is
        // scaled by 0.5 on both axes.
        if (width > mDPI * w) {
            double mWidth = mDPI * w;
            float mScale = (float) (mWidth / width);
            System.out.println("width=" + width + ";paperW=" + mWidth
                    + ";scale=" + mScale);
            Matrix matrix = new Matrix();
            matrix.postScale(mScale, mScale);
            mbitmap = Bitmap.createBitmap(mbitmap, 0, 0, width, height, matrix,
                    true);

            width = mbitmap.getWidth();
            height = mbitmap.getHeight();
        }
        int iadd_pixe = 0, ilenght;
        // Rows are padded to a whole byte. Example: width 601 gives iadd_pixe 608, which is 76
        // bytes per row and an ilenght of 7600 at height 100.
        if (0 != (width % 8)) {
            iadd_pixe = (width / 8 + 1) * 8;
        } else {
            iadd_pixe = width;
        }
        ilenght = iadd_pixe * height / 8;
        int temp_x = 0;
        int grayPix = 0;
        int[] pixel_data;
        byte[] mdatas = null;
        byte[] mdata_send = null;
        mdatas = new byte[ilenght];

        int iCount = 0, iAddly = 2;
        for (int row = 0; row < height; row++) {
            temp_x = 0;
            for (int tx = 0; tx < iadd_pixe; tx = tx + 8) {
                // Only the last byte of each row takes this path, since iAddly*4 is 8. Its
                // trailing pixels are read only while they are below width, so the padding bits
                // stay 0. Example: width 601 pads to 608, and pixel 600 fills bit 7 with bits 6..0
                // left blank.
                if ((tx) == iadd_pixe - iAddly * 4) {
                    int ily_byte = 0;
                    int ily_pixe = 0;
                    temp_x = tx + 1;
                    if (temp_x < width) {
                        ily_pixe = mbitmap.getPixel(temp_x, row);
                        // Weighted luminance below picThread (128) counts as a dark dot. Alpha is
                        // ignored.
                        grayPix = (int) (((ily_pixe & 0xff0000) >> 16) * 0.3
                                + ((ily_pixe & 0xff00) >> 8) * 0.59
                                + ((ily_pixe & 0xff)) * 0.11);
                        if (grayPix < picThread) {
                            ily_byte = 1;
                        }
                    }
                    int oly_byte1 = 0;
                    int oly_pixe1 = 0;
                    if ((temp_x + 1) < width) {
                        oly_pixe1 = mbitmap.getPixel(temp_x + 1, row);
                        grayPix = (int) (((oly_pixe1 & 0xff0000) >> 16) * 0.3
                                + ((oly_pixe1 & 0xff00) >> 8) * 0.59
                                + ((oly_pixe1 & 0xff)) * 0.11);
                        if (grayPix < picThread) {
                            oly_byte1 = 1;
                        }
                    }
                    int duoyu_byte1 = 0;
                    int duoyu_pixe1 = 0;
                    if ((temp_x + 2) < width) {
                        duoyu_pixe1 = mbitmap.getPixel(temp_x + 2, row);
                        grayPix = (int) (((duoyu_pixe1 & 0xff0000) >> 16) * 0.3
                                + ((duoyu_pixe1 & 0xff00) >> 8) * 0.59
                                + ((duoyu_pixe1 & 0xff)) * 0.11);
                        if (grayPix < picThread) {
                            duoyu_byte1 = 1;
                        }
                    }

                    int duoyu_byte2 = 0;
                    int duoyu_pixe2 = 0;
                    if ((temp_x + 3) < width) {
                        duoyu_pixe2 = mbitmap.getPixel(temp_x + 3, row);
                        grayPix = (int) (((duoyu_pixe2 & 0xff0000) >> 16) * 0.3
                                + ((duoyu_pixe2 & 0xff00) >> 8) * 0.59
                                + ((duoyu_pixe2 & 0xff)) * 0.11);
                        if (grayPix < picThread) {
                            duoyu_byte2 = 1;
                        }
                    }
                    int duoyu_byte3 = 0;
                    int duoyu_pixe3 = 0;
                    if ((temp_x + 4) < width) {
                        duoyu_pixe3 = mbitmap.getPixel(temp_x + 4, row);
                        grayPix = (int) (((duoyu_pixe3 & 0xff0000) >> 16) * 0.3
                                + ((duoyu_pixe3 & 0xff00) >> 8) * 0.59
                                + ((duoyu_pixe3 & 0xff)) * 0.11);
                        if (grayPix < picThread) {
                            duoyu_byte3 = 1;
                        }
                    }
                    int duoyu_byte4 = 0;
                    int duoyu_pixe4 = 0;
                    if ((temp_x + 5) < width) {
                        duoyu_pixe4 = mbitmap.getPixel(temp_x + 5, row);
                        grayPix = (int) (((duoyu_pixe4 & 0xff0000) >> 16) * 0.3
                                + ((duoyu_pixe4 & 0xff00) >> 8) * 0.59
                                + ((duoyu_pixe4 & 0xff)) * 0.11);
                        if (grayPix < picThread) {
                            duoyu_byte4 = 1;
                        }
                    }
                    int duoyu_byte5 = 0;
                    int duoyu_pixe5 = 0;
                    if ((temp_x + 6) < width) {
                        duoyu_pixe5 = mbitmap.getPixel(temp_x + 6, row);
                        grayPix = (int) (((duoyu_pixe5 & 0xff0000) >> 16) * 0.3
                                + ((duoyu_pixe5 & 0xff00) >> 8) * 0.59
                                + ((duoyu_pixe5 & 0xff)) * 0.11);
                        if (grayPix < picThread) {
                            duoyu_byte5 = 1;
                        }
                    }

                    // After the four later shifts, pixels tx+1..tx+7 land in bits 6 down to 0.
                    // This matches the high-bit-first order used for full bytes.
                    int data_byte = (ily_byte << 2) | (oly_byte1 << 1)
                            | (duoyu_byte1);
                    data_byte = (data_byte << 1) | duoyu_byte2;
                    data_byte = (data_byte << 1) | duoyu_byte3;
                    data_byte = (data_byte << 1) | duoyu_byte4;
                    data_byte = (data_byte << 1) | duoyu_byte5;

                    // 本字节的首个像素放在最高位
                    int temp_pixel = mbitmap.getPixel(tx, row);
                    grayPix = (int) (((temp_pixel & 0xff0000) >> 16) * 0.3
                            + ((temp_pixel & 0xff00) >> 8) * 0.59
                            + ((temp_pixel & 0xff)) * 0.11);
                    if (grayPix < picThread) {
                        data_byte |= 0x80;
                    }
                    mdatas[iCount++] = (byte) (data_byte);

                } else {
                    int data_byte = 0;

                    pixel_data = new int[8];
                    // No bounds check is needed here: every earlier byte ends at tx+7, which is
                    // below iadd_pixe-8 and so below width.
                    for (int k = 0; k < pixel_data.length; k++) {
                        pixel_data[k] = mbitmap.getPixel(tx + k, row);
                    }
                    for (int i1 = 0; i1 < pixel_data.length; i1++) {
                        int grayL = (int) (((pixel_data[i1] & 0x00FF0000) >> 16)
                                * 0.3
                                + ((pixel_data[i1] & 0x0000FF00) >> 8)
                                * 0.59
                                + ((pixel_data[i1] & 0x000000FF)) * 0.11);
                        if (grayL < picThread) {
                            data_byte = (data_byte << 1) | 1;
                        } else {
                            data_byte = (data_byte << 1);
                        }
                    }
                    mdatas[iCount++] = (byte) (data_byte);

                }
            }
        }

        // The header carries the total byte count and the bytes per row, e.g.
        // "~DGR:LOGO.GRF,7600,76," for the example above.
        String head = "~DGR:LOGO.GRF,";
        String temp = "";
        temp = "" + ilenght + ",";
        String mdata_length = "" + (iadd_pixe / 8) + ",";
        head += temp;
        head += mdata_length;

        // Places the stored graphic at iX,iY and prints one label. It must follow the ~DG download
        // that defines LOGO.GRF.
        String instr = "^FO" + iX + "," + iY
                + "^XGR:LOGO.GRF,1,1^FS^PQ1,0,1,Y";

        mdata_send = cCException(head);
        boolean bHead = Print_Send(mdata_send);
        boolean bData;
        try {
            // An IOException here only sets bData to false; the recall command is still sent.
            byte[] encoded = Z64coder.encode(mdatas, 0, mdatas.length);

            bData = Print_Send(encoded);
        } catch (IOException e) {
            e.printStackTrace();
            bData = false;
        }

        byte[] PrintBarCode = cCException(instr);
        boolean bRet = Print_Send(PrintBarCode);

        return bHead && bData && bRet;
    }

    /**
     * Draws onto a white background, so transparent areas come out white.
     */
    public static Bitmap compressPic(Bitmap bitmapOrg, int newWidth) {
        // 获取这个图片的宽和高
        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();

        // Keeps the aspect ratio: 800x600 at newWidth 400 gives wScale 2 and newHeight 300.
        // newWidth must be positive and the resulting height at least 1, or createBitmap throws.
        double wScale = (double) width / newWidth;
        int newHeight = (int) (height / wScale);
        Log.d("aaaa", "width:" + width + " newWidth:" + newWidth + " wScale:"
                + wScale + " height:" + height + " newHeight:" + newHeight);
        // 创建目标大小的bitmap
        Bitmap newbit = Bitmap.createBitmap(newWidth, newHeight,
                Bitmap.Config.ARGB_8888);
        // 另外创建一张画布
        Canvas newCanvas = new Canvas(newbit);
        // 在画布上画出一张白色背景
        newCanvas.drawColor(Color.WHITE);
        // 按目标矩形把原图画到新bitmap上
        newCanvas.drawBitmap(bitmapOrg, new Rect(0, 0, width, height),
                new Rect(0, 0, newWidth, newHeight), null);

        return newbit;
    }

}
