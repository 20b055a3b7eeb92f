package com.fendario.print;

import android.graphics.Bitmap;
import com.fendario.print.until.BITMAPHEAD;
import com.fendario.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;

import java.util.Arrays;

public class SmartPrint {

    /**
     * Table total width in column units, set by DSTableBegin.
     */
    private int width = 0;
    /**
     * headData is the top border. midData collects text lines and separator lines. tailData is the
     * pending separator line of the current row.
     */
    private String headData = "";
    private String midData = "";
    private String tailData = "";
    /**
     * Dots per inch used to turn inch arguments into dot positions.
     */
    private float mDPI = 203.0F;
    Bitmap bitmap = null;


    public boolean Print_VLine(int nCmd, double x, double y,
                               double width, double height) {
        //按DPI换算成点数
        int X = (int) (mDPI * x);
        int Y = (int) (mDPI * y);
        int Width = (int) (mDPI * width);
        int Height = (int) (mDPI * height);
        switch (nCmd) {
            case 0: //DS行打线
                if (X < 0 || X > 32000) {
                    return false;
                }
                if (Y < 0 || Y > 32000) {
                    return false;
                }
                // Width and Height must be at least one dot, so anything under 1/203 inch
                // truncates to 0 and is rejected.
                if (Width < 1 || Width > 32000) {
                    return false;
                }
                if (Height < 1 || Height > 32000) {
                    return false;
                }
                // This sends only the field, with no ^XA/^XZ. The caller opens the label with nCmd
                // 2 and prints it with nCmd 3.
                if (!Print_Send(cCException("^FO" + X + "," + Y + "^GB" + 0 + "," + Width + "," + Height + "^FS"))) {
                    return false;
                }

                break;
            case 1: //DS打印单条竖线
                if (X < 0 || X > 32000) {
                    return false;
                }
                if (Y < 0 || Y > 32000) {
                    return false;
                }
                if (Width < 1 || Width > 32000) {
                    return false;
                }
                if (Height < 1 || Height > 32000) {
                    return false;
                }
                // Wrapped in ^XA...^XZ, so this prints as its own label.
                if (!Print_Send(cCException("^XA^FO" + X + "," + Y + "^GB" + 0 + "," + Width + "," + Height + "^FS^XZ"))) {
                    return false;
                }

                break;
            case 2: //ZPL指定连续线开始
                if (!DSZPLLabelStart()) {
                    return false;
                }
                break;
            case 3: //ZPL指定连打线结束，并打印
                if (!Print_Send(cCException("^XZ"))) {
                    return false;
                }

                break;
            default:
                return false;
        }
        return true;
    }
    /*******************************************************************************************
     *                              二维码
     ******************************************************************************************/

    /**
     * QR指令
     *
     * @return true 成功 false 失败
     */
    public boolean Print_QRCode(int nCmd, int nLevel, double x, double y,
                                char nErrAdjustLevel, String str) {
        //按DPI换算成点数
        int X = (int) (mDPI * x);
        int Y = (int) (mDPI * y);

        switch (nCmd) {
            case 0: //DS行的2维码
                if (X < 0 || X > 32000) {
                    return false;
                }
                if (Y < 0 || Y > 32000) {
                    return false;
                }
                // nLevel goes into ~SD as print darkness, so it is limited to 0-30.
                if (nLevel < 0 || nLevel > 30) {
                    return false;
                }
                if (nErrAdjustLevel != 'H' && nErrAdjustLevel != 'Q'
                        && nErrAdjustLevel != 'M' && nErrAdjustLevel != 'L') {
                    return false;
                }
                // ^FH\ makes the printer decode \hh hex escapes. Escaping ^ and ~ keeps content
                // from being read as ZPL commands. This needs a non-null str.
                str = str.replace("^", "\\5E");
                str = str.replace("~", "\\7E");
                // The leading "H/Q/M/L" plus "A," in the field data selects the error-correction
                // level and automatic input mode. Without ^XA/^XZ this must sit inside a label
                // opened with nCmd 2.
                if (!Print_Send(cCException("~SD" + nLevel + "^LH0,0" + "^FO" + X + "," + Y + "," + 0
                        + "^BQN,2,5,L^FH\\^FD" + nErrAdjustLevel + "A," + str + "^FS"))) {
                    return false;
                }
                break;
            case 1: //DS行打印单条2维码 nLevel:0-30
                if (X < 0 || X > 32000) {
                    return false;
                }
                if (Y < 0 || Y > 32000) {
                    return false;
                }
                if (nLevel < 0 || nLevel > 30) {
                    return false;
                }
                if (nErrAdjustLevel != 'H' && nErrAdjustLevel != 'Q'
                        && nErrAdjustLevel != 'M' && nErrAdjustLevel != 'L') {
                    return false;
                }
                str = str.replace("^", "\\5E");
                str = str.replace("~", "\\7E");
                String Data = "^XA~SD" + nLevel + "^LH0,0" + "^FO" + X + "," + Y + "," + 0 +
                        "^BQN,2,5,L^FH\\^FD" + nErrAdjustLevel + "A," + str + "^FS^XZ";
                boolean iss = Print_Send(cCException(Data));
                System.out.println("QR数据：" + Data + ";返回结果:" + iss);
                if (!iss) {
                    return false;
                }
                break;
            case 2: //ZPL指定连续线开始
                if (!DSZPLLabelStart()) {
                    return false;
                }
                break;
            case 3: //ZPL指定连打线结束，并打印
                if (!Print_Send(cCException("^XZ"))) {
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    public boolean DSZPLPrintQRCodeEx(int nCmd, double x, double y, double height,
                                      String content) {
        Bitmap qrBitmap = null;
        try {
            switch (nCmd) {
                case 0: //在已开始的标签中绘制二维码
                    int HEIGHT1 = (int) (mDPI * height);
                    // The QR bitmap side is the height in dots. A WriterException from encoding
                    // returns false.
                    qrBitmap = EncodingHandler.createQRCode(content, HEIGHT1);
                    x = (int) (mDPI * x);
                    y = (int) (mDPI * y);
                    return DSZPLPrintDrawImage((int) x, (int) y, qrBitmap);

                case 1: //单独打印一个二维码标签
                    int HEIGHT2 = (int) (mDPI * height);
                    qrBitmap = EncodingHandler.createQRCode(content, HEIGHT2);
                    // All three steps always run, so the label is closed even if starting or
                    // drawing failed. Any single failure makes the result false.
                    boolean started = DSZPLLabelStart();
                    x = (int) (mDPI * x);
                    y = (int) (mDPI * y);
                    boolean drawn = DSZPLPrintDrawImage((int) x, (int) y, qrBitmap);
                    boolean ended = DSZPLLabelEnd();
                    return started && drawn && ended;
                case 2:
                    return DSZPLLabelStart();

                case 3:
                    return DSZPLLabelEnd();
                default:
                    return false;
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean printpic(byte[] bmpdata, double x, double y) {
        mylog("Enter printpic()\r\n");
        int shigh = (int) (180 * y);

        if (shigh > 255) {
            int m = shigh / 255;
            // ESC J takes a one-byte count, so a larger feed is split into full 255 steps before
            // the remainder.
            for (int i = 0; i < m; i++) {
                int hh = 0xFF;
                Print_Send(new byte[]{27, 74, (byte) hh});
            }
        }
        shigh = shigh & 0xFF;
        Print_Send(new byte[]{27, 74, (byte) shigh});

        long i = 0, j = 0, k = 0;
        long sizeofcolortable = 0;
        long lineByte = 0;
        BITMAPHEAD sbitHeaderFile = BITMAPHEAD.getbitmaphead();

        // Row size of the source bitmap, padded to 4 bytes. For example, a width of 10 at 24 bits
        // gives 30 bytes, which rounds up to 32.
        lineByte = (sbitHeaderFile.biWidth * sbitHeaderFile.biBitCount / 8 + 3) / 4 * 4; //每行所含字节数
        if (sbitHeaderFile.biSizeImage == 0)
            sizeofcolortable = sbitHeaderFile.bfSize;

        int wwidth = 0;

        if (sbitHeaderFile.biWidth % 4 < 0) {
            wwidth = -1;
        } else if (sbitHeaderFile.biWidth % 4 == 0) {
            wwidth = 0;
        } else {
            wwidth = 1;
        }

        long a = sbitHeaderFile.biWidth;
        long b = sbitHeaderFile.biWidth / 8;
        long extrabyte = 0;
        if (sbitHeaderFile.biWidth % 8 == 0) {
            extrabyte = sbitHeaderFile.biWidth / 8;
        } else {
            extrabyte = sbitHeaderFile.biWidth / 8 + 1;
        }

        //单色位图每行字节数按4字节对齐
        if (extrabyte % 4 != 0) {
            // Same 4-byte row padding for the 1-bit output. For example, a width of 100 gives 13
            // bytes, padded to 16.
            extrabyte = extrabyte + (4 - (extrabyte % 4));
        }
        long imageSize = extrabyte * sbitHeaderFile.biHeight;

        byte[] pixData = new byte[(int) imageSize];
        int pValue = 0;
        int[] bitvalue = new int[8];

        int averagevalue = 0;
        int array = 0;
        for (i = 0; i < sbitHeaderFile.biHeight; i++) {
            for (j = 0; j < sbitHeaderFile.biWidth; j++) {
                // Packs up to eight consecutive pixels into one byte, most significant bit first.
                // j advances here, so the outer loop steps one byte at a time.
                for (k = 0; k < 8; k++) {
                    //处理一个字节
                    byte blue = bmpdata[(int) (2 + i * lineByte + j * 3)];
                    byte green = bmpdata[(int) (1 + i * lineByte + j * 3)];
                    byte red = bmpdata[(int) (0 + i * lineByte + j * 3)];

                    averagevalue = (red + green + blue) / 3; //取RGB的平均值

                    if (averagevalue < 0) { //0 黑 255 白
                        bitvalue[(int) k] = 0;

                    } else {

                        bitvalue[(int) k] = 1;

                    }

                    //保存当前像素的bit
                    pValue = pValue | (bitvalue[(int) k] << (7 - k));

                    if (k != 7) {
                        j++;
                    }

                    if (j >= sbitHeaderFile.biWidth) {
                        break;
                    }
                }

                array = (int) ((j - 1) / 8);
                pixData[(int) (i * extrabyte + array)] = (byte) pValue;
                Arrays.fill(bitvalue, 0);
                pValue = 0;
            }
        }

        // A 1-bit BMP has 62 header bytes: a 14-byte file header, a 40-byte info header and two
        // 4-byte palette entries.
        sbitHeaderFile.bfSize = 62 + imageSize;
        sbitHeaderFile.bfOffBits = sbitHeaderFile.bfSize - imageSize;
        sbitHeaderFile.biBitCount = 1;
        sbitHeaderFile.biSizeImage = imageSize;

        byte ESC = 0x1B;
        byte Star = 0x2A;
        byte OneBit = 0x27;
        byte cr = 13;

        byte ESC_Star[] = new byte[]{ESC, Star};
        byte nL_nH[] = new byte[2];
        // After a band is sent, this feeds 24/180 inch, which is exactly one 24-dot band, then
        // returns the carriage.
        byte ESC_n[] = new byte[]{ESC, 74, 24, cr};
        int xxx = (int) (60 * x);
        // ESC $ takes an absolute position in 1/60 inch, low byte first. It is re-sent before
        // every band so each band starts at the same x.
        byte ESC_X[] = new byte[]{ESC, 36, (byte) ((xxx) & 0x00ff), (byte) (((xxx) & 0xff00) >> 8)};

        wwidth = (int) (pixData.length / sbitHeaderFile.biHeight);

        // Column count of one band: eight dots per pixData byte. nL_nH carries it low byte first.
        int k2 = wwidth * 8;
        int cc2;
        // Number of 24-row bands, rounded up. For example, a biHeight of 50 gives 3 bands.
        if (sbitHeaderFile.biHeight % 24 == 0) {
            cc2 = (byte) (sbitHeaderFile.biHeight / 24);
        } else {
            cc2 = (byte) (sbitHeaderFile.biHeight / 24) + 1;
        }

        System.out.println("$$$V bytes=" + cc2);
        nL_nH[0] = (byte) ((k2) & 0x00ff);
        nL_nH[1] = (byte) (((k2) & 0xff00) >> 8);

        // Each band is laid out as ESC * 39 nL nH, then k2 columns of 3 bytes each, then ESC J 24
        // CR. The buffer is sized exactly for that, and it is reused for every band.
        byte[] rData = new byte[k2 * 3 + ESC_Star.length + 1 + nL_nH.length + ESC_n.length];
        int rcount = 0;
        a = pixData.length;
        byte[] xData = new byte[8 * 3];

        for (int x0 = 0; x0 < cc2; x0++) {
            Print_Send(ESC_X);
            rcount = 0;
            for (i = 0; i < ESC_Star.length; i++) {
                rData[rcount] = ESC_Star[(int) i];
                rcount++;
            }
            rData[rcount] = OneBit;
            rcount++;

            for (i = 0; i < nL_nH.length; i++) {
                rData[rcount] = nL_nH[(int) i];
                rcount++;
            }


            for (i = 0; i < wwidth; i++)
            {
                // Gathers 24 consecutive row bytes of one byte-column. Rows past the end of
                // pixData are set to 0, which pads the last band when biHeight is not a multiple
                // of 24.
                for (k = 0; k < 24; k++) //构成一个8x24的矩阵
                {
                    if (x0 * 24 * wwidth + k * wwidth + i >= a)
                        xData[(int) k] = 0;
                    else
                        xData[(int) k] = pixData[(int) (x0 * 24 * wwidth + k * wwidth + i)];
                }

                //将24行横向点阵转换为纵向的列数据
                byte[] vData = new byte[8 * 3];
                for (int col = 0; col < 8; col++) {
                    for (int n = 0; n < 3; n++) {
                        byte bt = 0;
                        for (int bit = 0; bit < 8; bit++) {
                            // Row n*8+bit of the band lands in bit 7-bit of byte n, so each
                            // column's three bytes run top to bottom, most significant bit first.
                            // The mask 1<<7-col selects this column's pixel in each row byte.
                            bt |= (byte) ((xData[n * 8 + bit] & 1 << 7 - col) << col >> bit);
                        }
                        vData[col * 3 + n] = bt;
                    }
                    for (int n = 0; n < 3; n++) {
                        rData[rcount] = vData[col * 3 + n];
                        rcount++;
                    }
                }

            }


            for (int ll = 0; ll < ESC_n.length; ll++) {
                rData[rcount] = ESC_n[(int) ll];
                rcount++;
            }
            if (!Print_Send(rData)) {
                return false;
            }
        }

        return true;
    }

    /*******************************************************************************************
     *                              表格打印
     ******************************************************************************************/
    //表格设置开始
    public
    void DSTableBegin(int nWidth)	//表格设置开始	nWidth:表格总宽度
    {
        headData = "";
        midData = "";
        tailData = "";
        width = nWidth;
    }

    public
    boolean DSAddCell(int nRow, int nCol, int nColCount, int nHorAlign1, int nHorAlign2, String str)
    {
        // Padding counts the bytes returned by cCException, not characters. Each column unit is
        // two bytes wide. A string longer than nColCount*2 bytes gets no padding, because the
        // loops don't run.
        int nByteCount = this.cCException(str).length;

        switch (nRow) {
            case 0:	//首行
                switch (nCol) {
                    case 0:	//首列
                        // The first cell of the first row restarts the top border and the text
                        // line. tailData collects the separator line under this row.
                        headData = "┏";
                        midData = "┃";
                        tailData += "┣";
                        for (int i = 0; i < nColCount; ++i) {
                            headData += "━";
                            tailData += "━";
                        }
                        // A single first cell spanning the whole width closes the top border. A
                        // wider span is rejected.
                        if (nColCount < width) {
                            headData += "┳";
                        } else if (nColCount == width) {
                            headData += "┓";
                        } else {
                            return false;
                        }
                        break;
                    case 1:	//中间列
                        for (int i = 0; i < nColCount; ++i) {
                            headData += "━";
                            tailData += "━";
                        }
                        headData += "┳";
                        break;
                    case 2:	//尾列
                        for (int i = 0; i < nColCount; ++i) {
                            headData += "━";
                            tailData += "━";
                        }
                        headData += "┓\r\n";
                        break;
                    default:
                        return false;
                }

                switch (nHorAlign1) {
                    case 0:	//左对齐
                        midData += str;
                        for (int i = 0; i < nColCount*2-nByteCount; ++i) {
                            midData += " ";
                        }
                        midData += "┃";
                        break;
                    case 1:	//居中对齐
                    {
                        int nTotalWidth = nColCount*2;
                        // For example, with nColCount 3 and 2 bytes of text, the total is 6: 2
                        // spaces on the left and 2 on the right. An odd remainder goes to the
                        // right.
                        int nLPadding = (nTotalWidth - nByteCount)/2;
                        for (int i = 0; i < nLPadding; ++i) {
                            midData += " ";
                        }
                        midData += str;
                        for (int i = 0; i < nTotalWidth-nLPadding-nByteCount; ++i) {
                            midData += " ";
                        }
                        midData += "┃";
                    }
                    break;
                    case 2:	//右对齐
                        for (int i = 0; i < nColCount*2-nByteCount; ++i) {
                            midData += " ";
                        }
                        midData += str;
                        midData += "┃";
                        break;
                    default:
                        return false;
                }

                // nHorAlign2 picks the junction glyph that ends this cell on the separator line
                // below it.
                switch (nHorAlign2) {
                    case 0:
                        tailData += "╋";
                        break;
                    case 1:
                        tailData += "┫";
                        break;
                    case 2:
                        tailData += "┻";
                        break;
                    case 3:
                        tailData += "┛";
                        break;
                    default:
                        return false;
                }

                //本行结束
                if ((nCol == 0 && nColCount == width) || nCol == 2) {
                    midData += "\r\n";
                    tailData += "\r\n";
                    midData += tailData;
                    tailData = "";
                }
                break;
            case 1:	//中间行
                if (nCol == 0) {	//首列
                    midData += "┃";
                    tailData += "┣";
                }

                switch (nHorAlign1) {
                    case 0:	//左对齐
                        midData += str;
                        for (int i = 0; i < nColCount*2-nByteCount; ++i) {
                            midData += " ";
                        }
                        midData += "┃";
                        break;
                    case 1:	//居中对齐
                    {
                        int nTotalWidth = nColCount*2;
                        int nLPadding = (nTotalWidth - nByteCount)/2;
                        for (int i = 0; i < nLPadding; ++i) {
                            midData += " ";
                        }
                        midData += str;
                        for (int i = 0; i < nTotalWidth-nLPadding-nByteCount; ++i) {
                            midData += " ";
                        }
                        midData += "┃";
                    }
                    break;
                    case 2:	//右对齐
                        for (int i = 0; i < nColCount*2-nByteCount; ++i) {
                            midData += " ";
                        }
                        midData += str;
                        midData += "┃";
                        break;
                    default:
                        return false;
                }

                for (int i = 0; i < nColCount; ++i) {
                    tailData += "━";
                }

                switch (nHorAlign2) {
                    case 0:
                        tailData += "╋";
                        break;
                    case 1:
                        tailData += "┫";
                        break;
                    case 2:
                        tailData += "┻";
                        break;
                    case 3:
                        tailData += "┛";
                        break;
                    default:
                        return false;
                }

                //本行结束
                if ((nCol == 0 && nColCount == width) || nCol == 2) {
                    midData += "\r\n";
                    tailData += "\r\n";
                    midData += tailData;
                    tailData = "";
                }
                break;
            case 2:	//尾行
                if (nCol == 0) {	//首列
                    midData += "┃";
                    tailData += "┗";
                }

                switch (nHorAlign1) {
                    case 0:	//左对齐
                        midData += str;
                        for (int i = 0; i < nColCount*2-nByteCount; ++i) {
                            midData += " ";
                        }
                        midData += "┃";
                        break;
                    case 1:	//居中对齐
                    {
                        int nTotalWidth = nColCount*2;
                        int nLPadding = (nTotalWidth - nByteCount)/2;
                        for (int i = 0; i < nLPadding; ++i) {
                            midData += " ";
                        }
                        midData += str;
                        for (int i = 0; i < nTotalWidth-nLPadding-nByteCount; ++i) {
                            midData += " ";
                        }
                        midData += "┃";
                    }
                    break;
                    case 2:	//右对齐
                        for (int i = 0; i < nColCount*2-nByteCount; ++i) {
                            midData += " ";
                        }
                        midData += str;
                        midData += "┃";
                        break;
                    default:
                        return false;
                }

                for (int i = 0; i < nColCount; ++i) {
                    tailData += "━";
                }

                //表格结束
                if ((nCol == 0 && nColCount == width) || nCol == 2) {
                    midData += "\r\n";
                    tailData += "┛\r\n";
                    midData += tailData;
                    tailData = "";
                } else {
                    tailData += "┻";
                }
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * True for CJK ideographs and for full-width, CJK and general punctuation blocks.
     */
    private boolean IsChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS //中日韩文字
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION //中日韩符合,全角标点
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;    // 常用标点
    }
}
