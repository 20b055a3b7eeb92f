package com.fendario.print;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import com.fendario.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;
import java.io.IOException;

public class SmartPrint {

    private int direction = 0;
    private int width = 0;

    Bitmap bitmap = null;
    Canvas canvas = null;
    Paint paint = null;
    Typeface font=null;

    public boolean DSDMPrintImage(Bitmap bitmap,boolean Compression,double CompressionCoefficient,int Threshold)
    {
        if(Threshold<0 || Threshold>255)
            return false;

        if(bitmap==null)
            return false;
        if(Compression)
        {
            if(CompressionCoefficient==0)
            {
                if(bitmap.getWidth()>450)
                    bitmap = compressPic(bitmap, 450);
            }
            else if(CompressionCoefficient>0 && CompressionCoefficient<=3)
            {
                bitmap=compressPic(bitmap,((int)(CompressionCoefficient) *160));
            }
            else
                return false;
        }

        byte[] Clearbuff=new byte[0];
        Print_Send(Clearbuff);

        byte[] imagedata=new byte[0];
        // bit masks that are OR-ed into a column byte for each dark row
        byte[] bitmask=new byte[0];
        byte[] imagecontrol = new byte[5];
        imagecontrol[0]=0x1b;
        imagecontrol[1]=0x2a;
        imagecontrol[2]=0x01;
        imagecontrol[3]=(byte)(bitmap.getWidth()%256);
        imagecontrol[4]=(byte)(bitmap.getWidth()/256);

        byte[] imagedata1 = new byte[bitmap.getWidth()];
        byte[] imagedata2 = new byte[bitmap.getWidth()];

        int hanshu = bitmap.getHeight();

        if((hanshu%16)==0)
            hanshu=hanshu/16;
        else if(hanshu>=16)
            hanshu=(hanshu/16)+1;
        else
            hanshu=1;
        Log.d("aaaa","recycle" + hanshu);

        for(int z=0;z < hanshu;z++)
        {
            int bit;
            for(int i=0;i < bitmap.getWidth();i++)
            {
                imagedata1[i]=0;
                imagedata2[i]=0;
            }
            for(int j=0;j<16;j++)
            {
                bit=((z*16) + j);
                if(bit < bitmap.getHeight())
                {
                    for(int k=0;k < bitmap.getWidth();k++)
                    {

                        int ncolor = bitmap.getPixel(k, bit);
                        int red = (ncolor & 0x00ff0000) >> 16;
                        int green = (ncolor & 0x0000ff00) >> 8;
                        int blue = (ncolor & 0x000000ff);
                        int gray = (red * 299 + green * 587 + blue * 114) / 1000;
                        if (gray <= Threshold)
                        {
                            // even rows go to the first pass, odd rows to the second
                            if(j % 2 == 0)
                                imagedata1[k]=(byte)(imagedata1[k]|bitmask[j/2]);
                            else
                                imagedata2[k]=(byte)(imagedata2[k]|bitmask[(j-1)/2]);
                        }

                    }
                }
            }
            Print_Send(imagecontrol);
            Print_Send(imagedata1);
            Print_Send(imagedata);

            Print_Send(imagecontrol);
            Print_Send(imagedata2);
            Print_Send(imagedata);
        }
        return Print_Send(Clearbuff);
    }


    public boolean DSDMPrintImageForTest(Bitmap bitmap,boolean Compression,double CompressionCoefficient,int Threshold)
    {
        boolean result=false;

        if(Threshold<0 || Threshold>255)
            return false;

        if(bitmap==null)
            return false;
        if(Compression)
        {
            if(CompressionCoefficient==0)
            {
                if(bitmap.getWidth()>450)
                    bitmap = compressPic(bitmap, 450);
            }
            else if(CompressionCoefficient>0 && CompressionCoefficient<=3)
            {
                bitmap=compressPic(bitmap,((int)(CompressionCoefficient)*160));
            }
            else
                return false;
        }

        byte[] imagecontrol = new byte[4];
        imagecontrol[0]=0x1b;
        imagecontrol[1]=0x4c;
        imagecontrol[2]=(byte)(bitmap.getWidth()%256);
        imagecontrol[3]=(byte)(bitmap.getWidth()/256);

        byte[] imagedata1 = new byte[bitmap.getWidth()];

        int hanshu = bitmap.getHeight();

        if((hanshu%8)==0)
            hanshu=hanshu/8;
        else if(hanshu>=8)
            hanshu=(hanshu/8)+1;
        else
            hanshu=1;

        for(int z=0;z < hanshu;z++)
        {
            int bit;
            for(int i=0;i < bitmap.getWidth();i++)
            {
                imagedata1[i]=0;
            }
            for(int j=0;j<8;j++)
            {
                bit=((z*8) + j);
                if(bit < bitmap.getHeight())
                {
                    for(int k=0;k < bitmap.getWidth();k++)
                    {

                        int ncolor = bitmap.getPixel(k, bit);
                        int red = (ncolor & 0x00ff0000) >> 16;
                        int green = (ncolor & 0x0000ff00) >> 8;
                        int blue = (ncolor & 0x000000ff);
                        int gray = (red * 299 + green * 587 + blue * 114) / 1000;
                        imagedata1[k]=(byte)(gray);

                    }
                }
            }
            Print_Send(imagecontrol);
            result=Print_Send(imagedata1);
        }
        return result;
    }


    public boolean DSDMSetLineSpacing(double dm)
    {

        if(dm>1.77)
            return false;
        byte[] command = setLineSpace(dm);

        return Print_Send(command);
    }

    public boolean DSDMSetAlignment(int dn)
    {
        if(dn>2)
            return false;

        byte[] command = setAlign(dn);

        return Print_Send(command);
    }

    public boolean DSDMAdvanceLine(int dn)
    {
        int i=0;
        byte[] command;

        for(i=0;i < dn;i++)
        {
            command=advanceOneLine();
            if(Print_Send(command) == false)
                return false;
        }

        return true;
    }

    public boolean DSDMAdvancePosition(double dm)
    {
        int i;
        byte[] command;
        int x=(int)(dm * 72 * 2);
        i=x/144;
        x=x%144;

        for(int j=0;j<i;j++)
        {
            command=advanceInch();
            if(Print_Send(command) == false)
                return false;
        }

       command=advanceSmallInch(x);
        if(Print_Send(command) == false)
            return false;

        return true;
    }

    public boolean DSDMEnableCutter(boolean x)
    {
        byte[] command;
        command=setCutter(x);
        if(Print_Send(command) == false)
            return false;
        return true;
    }

    public boolean DSDMCutPaper(int TypeOfExcision)
    {

        if(TypeOfExcision<0 || TypeOfExcision>1)
            return false;
        byte[] command;
        command=halfCut(TypeOfExcision);
        if(Print_Send(command) == false)
            return false;
        return true;

    }

    public boolean DSDMSetFontStyle(boolean Horizontal_magnification,boolean Vertical_magnification)
    {
        byte[] command;
        command=HVdouble(Horizontal_magnification,Vertical_magnification);
        if(Print_Send(command) == false)
            return false;
        return true;
    }

    public boolean DSDMEnableBlackMark(boolean x)
    {
        byte[] command;
        command=enableBlack(x);
        if(Print_Send(command) == false)
            return false;
        return true;
    }

    public boolean DSDMSetBlackMarkOffset(int Select,double x)
    {
        byte[] command;

        if(Select>2 || Select <1)
            return false;
        if(x>299)
            return false;
        if(x<0)
            return false;
        command=Setoffset(Select,x);
        if(Print_Send(command) == false)
            return false;
        return true;
    }

    public boolean DSDMFeedBlackMarkPosition()
    {
        byte[] command;
        command=feedPos(2);
        if(Print_Send(command) == false)
            return false;
        return true;
    }

    public boolean DSDMFeedPrintPosition()
    {
        byte[] command;
        command=feedPos(1);
        if(Print_Send(command) == false)
            return false;
        return true;
    }

    public boolean DSDMSetHPosition(int x)
    {
        byte[] command;
        if(x<1 || x>32)
            return false;
        command=new byte[0];
        if(Print_Send(command) == false)
            return false;
        return true;
    }

    private byte[] advanceOneLine() {

        byte[] cmd=new byte[0];

        return cmd;
    }

    private byte[] advanceInch() {

        byte[] cmd=new byte[0];

        return cmd;
    }

    private byte[] HVdouble(boolean H,boolean V) {

        byte[] cmd = new byte[8];
        cmd[0]=0x1C;
        cmd[1]=0x26;
        cmd[2]=0x1B;
        cmd[3]=0x21;
        cmd[4]=0x00;
        if(H)
        {
            cmd[4]=(byte)(0x00|0x20);
            cmd[7]=0x04;
        }

        if(V)
        {
            cmd[4]=(byte)(cmd[4]|0x10);
            cmd[7]=(byte)(cmd[7]|0x08);
        }

        cmd[5]=0x1c;
        cmd[6]=0x21;

        return cmd;
    }

    private byte[] Setoffset(int Mode,double data)
    {
        byte[] cmd = new byte[0];

        if(Mode<1 || Mode>2)
            return null;
        if(data>299)
            return null;
        if(data<0)
            return null;

        int x=(int)(data/0.176);

        cmd = new byte[9];

        cmd[0]=0x1D;
        cmd[1]=0x28;
        cmd[2]=0x46;
        cmd[3]=0x04;
        cmd[4]=0x00;
        cmd[5]=(byte)(Mode);

        cmd[6]=0x00;
        cmd[7]=(byte)(x%256);
        cmd[8]=(byte)(x/256);

        return cmd;
    }

    private byte[] feedPos(int Mode)
    {
        byte[] cmd = new byte[0];

        if(Mode==1)
        {
            cmd =new byte[2];
            cmd[0]=0x1D;
            cmd[1]=0x0C;
        }
        else if(Mode==2)
            cmd =new byte[0];
        else
            return null;

        return cmd;
    }

    public boolean DSZPLLabelStart(){
        return Print_Send(cCException(""));
    }

    public boolean DSZPLLabelEnd(){
        return Print_Send(cCException(""));
    }

    public boolean DSDrawBegin(int Width, int Hight, Bitmap.Config config) {

        bitmap=Bitmap.createBitmap(Width,Hight,config);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        paint = new Paint();
        return true;
    }

    public int DSGetDrawTextWidth(int TextSize, String Buffer)
    {
        return ((TextSize )*(Buffer.length())+10);
    }

    public boolean DSSetDrawTextStyle(int FontSize,boolean Bold,boolean Italic ) {

        if(bitmap==null || canvas==null || paint ==null)
            return false;

        if(Bold==false && Italic==false)
            font = Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
        else if(Bold==true && Italic==false)
            font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        else if(Bold==false)
            font = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        else
            font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);

        paint.setTextSize(FontSize);
        paint.setTypeface(font);
        return true;
    }

    public boolean DSDrawText(int x, int y, String text) {
        if(bitmap==null || canvas==null || paint ==null)
            return false;

        canvas.drawText(text, x, y + paint.getTextSize(), paint);
        return true;
    }

    public boolean DSDrawLine (int x1,int y1,int x2,int y2,int Width)
    {

        if(bitmap==null || canvas==null || paint ==null)
            return false;
        paint.setStrokeWidth(Width);
        canvas.drawLine(x1,y1,x2,y2,paint);
        return true;
    }

    public boolean DSDrawImage(int x, int y,  Bitmap Image) {

        if(bitmap==null || canvas==null || paint ==null)
            return false;

        // 获取原图片的像素宽高
        int orignalWidth = Image.getWidth();
        int orignalHeight = Image.getHeight();

        Bitmap gray = Image.copy(Bitmap.Config.ARGB_8888, true);
        for (int h = 0; h < orignalWidth; h++) {
            for (int l = 0; l < orignalHeight; l++) {
                int color = gray.getPixel(h, l);
                int r = (color & 0x00ff0000) >> 16;
                int g = (color & 0x0000ff00) >> 8;
                int b = color & 0x000000ff;
                color = (int) (r * 0.3 + g * 0.59 + b * 0.11);
                gray.setPixel(h, l, (color <= 150 ? Color.BLACK : Color.TRANSPARENT));
            }
        }
        canvas.drawBitmap(gray, x, y, paint);
        return true;
    }

    public boolean DSDrawCode128(int x, int y,int Width,int Height,  String Text) {

        Bitmap image = EncodingHandler.createCode128(Width,Height,Text);
        if(image==null)
            return false;
        canvas.drawBitmap(image, x, y, paint);
        return true;
    }

    public boolean DSDrawQRCode(int x, int y, int width,
                                 String qrcontent) {

        try{
            Bitmap myBitmap = EncodingHandler.createQRCode(qrcontent,width);

            canvas.drawBitmap(myBitmap,x,y,paint);
            return true;
        } catch (WriterException e) {
            e.printStackTrace();
            return false;
        }
    }

    public Bitmap DSDrawEnd() {
        Bitmap result;

        if(bitmap==null)
            return null;
        if(canvas==null)
            return null;
        if(paint ==null)
            return null;

        canvas.save();
        canvas.restore();
        result =bitmap;
        bitmap=null;
        canvas=null;
        paint=null;

        return result;
    }

    public boolean DSPrintDrawImage(double left, double top, Bitmap bitmap) {
        bitmap = createMatrixImage(bitmap, direction * 90);

        byte[] emptyLine = new byte[0];
        for (int i = 0; i < (int) (top * 10d); i++) {
            if (Print_Send(emptyLine) == false)
                return false;
        }

        int width = bitmap.getWidth();// 获取位图的宽
        int height = bitmap.getHeight();// 获取位图的高

        if (height % 24 != 0)
            height = ((height + 24) / 24) * 24;

        int N = height * width;
        int bandh = height / 24;
        byte ximagedata[] = new byte[width * 3];
        int[] pixels = new int[N];

        bitmap.getPixels(pixels, 0, width, 0, 0, bitmap.getWidth(), bitmap.getHeight());

        byte[] Clearbuff = new byte[0];
        byte[] ximage = new byte[5];
        ximage[0] = 0x0d;
        ximage[1] = 0x1b;
        ximage[2] = 0x24;
        int leftDots = (int) (left * 60d);
        ximage[3] = (byte) (leftDots % 256);
        ximage[4] = (byte) (leftDots / 256);

        byte[] imagecontrol = new byte[4];
        imagecontrol[0] = 0x1b;
        imagecontrol[1] = 0x5c;

        boolean need = false;
        int recode = 0;

        for (int z = 0; z < bandh; z++) {
            int position = 0;
            need = false;
            for (int i = 0; i < width; i++) {
                int offset = (i * 3);
                ximagedata[offset] = 0;
                ximagedata[offset + 1] = 0;
                ximagedata[offset + 2] = 0;
                int p = z * 24 * width;
                ximagedata[offset] = (byte) (((pixels[p + width * 0 + i] >> 24) & 0x080) | ((pixels[p + width * 1 + i] >> 24) & 0x040) | ((pixels[p + width * 2 + i] >> 24) & 0x020) | ((pixels[p + 3 * width + i] >> 24) & 0x010) | ((pixels[p + width * 4 + i] >> 24) & 0x08) | ((pixels[p + width * 5 + i] >> 24) & 0x04) | ((pixels[p + width * 6 + i] >> 24) & 0x02) | ((pixels[p + width * 7 + i] >> 24) & 0x01));
                ximagedata[offset + 1] = (byte) (((pixels[p + width * 8 + i] >> 24) & 0x080) | ((pixels[p + width * 9 + i] >> 24) & 0x040) | ((pixels[p + width * 10 + i] >> 24) & 0x020) | ((pixels[p + width * 11 + i] >> 24) & 0x010) | ((pixels[p + width * 12 + i] >> 24) & 0x08) | ((pixels[p + width * 13 + i] >> 24) & 0x04) | ((pixels[p + width * 14 + i] >> 24) & 0x02) | ((pixels[p + width * 15 + i] >> 24) & 0x01));
                ximagedata[offset + 2] = (byte) (((pixels[p + width * 16 + i] >> 24) & 0x080) | ((pixels[p + width * 17 + i] >> 24) & 0x040) | ((pixels[p + width * 18 + i] >> 24) & 0x020) | ((pixels[p + width * 19 + i] >> 24) & 0x010) | ((pixels[p + width * 20 + i] >> 24) & 0x08) | ((pixels[p + width * 21 + i] >> 24) & 0x04) | ((pixels[p + width * 22 + i] >> 24) & 0x02) | ((pixels[p + width * 23 + i] >> 24) & 0x01));

                if (need == false && ((int) ximagedata[offset + 2] != 0 || (int) ximagedata[offset + 1] != 0 || (int) ximagedata[offset + 0] != 0)) {
                    recode = offset + 3;
                    need = true;
                }

            }
            if (need) {
                Print_Send(ximage);
                position = (recode / 3) - 1;
                if (position > 900) {
                    // 900 = 3 * 256 + 132
                    imagecontrol[2] = (byte) (132);
                    imagecontrol[3] = 3;
                    Print_Send(imagecontrol);
                    position -= 900;
                    imagecontrol[2] = (byte) (position % 256);
                    imagecontrol[3] = (byte) (position / 256);
                    Print_Send(imagecontrol);
                } else {
                    imagecontrol[2] = (byte) (position % 256);
                    imagecontrol[3] = (byte) (position / 256);
                    Print_Send(imagecontrol);
                }

                // the scan stops before index 0, which counts as the first column
                position = 1;
                for (int i = (width * 3) - 1; i > 0; i--) {
                    if (ximagedata[i] != 0) {
                        position = (i / 3) + 1;
                        break;
                    }
                }

                if (position == (recode / 3)) {
                    byte[] bandcmd = new byte[8];
                    bandcmd[0] = 0x1B;
                    bandcmd[1] = 0x2A;
                    bandcmd[2] = 0x27;
                    bandcmd[3] = (byte) 0x01;
                    bandcmd[4] = (byte) 0;
                    bandcmd[7] = ximagedata[recode - 1];
                    bandcmd[6] = ximagedata[recode - 2];
                    bandcmd[5] = ximagedata[recode - 3];
                    Print_Send(bandcmd);
                } else {
                    byte[] bandcmd = new byte[(3 * (position - (recode / 3) + 1)) + 5];
                    position = position - (recode / 3) + 1;
                    bandcmd[0] = 0x1B;
                    bandcmd[1] = 0x2A;
                    bandcmd[2] = 0x27;
                    bandcmd[3] = (byte) (position % 256);
                    bandcmd[4] = (byte) (position / 256);
                    System.arraycopy(ximagedata, recode - 3, bandcmd, 5, 3 * position);
                    if (Print_Send(bandcmd) == false)
                        return false;
                }
            }
            if (Print_Send(Clearbuff) == false)
                return false;
        }

        return true;
    }

    public boolean DSZPLPrintDrawImage(int posX, int posY,  Bitmap bitmap) {
        boolean isSuccess = false;

        bitmap = createMatrixImage(bitmap, direction * 90);

        int width = bitmap.getWidth();// 获取位图的宽
        int height = bitmap.getHeight();// 获取位图的高

        if (width % 8 != 0)
            width = (width / 8 + 1) * 8;

        int N = width * height;//存储到pixels时的数组大小
        int l = N / 8;
        byte[] imageBytes = new byte[l];
        int[] pixels = new int[N];

        int index = 0;
        System.out.println("");
        bitmap.getPixels(pixels, 0, width, 0, 0, bitmap.getWidth(), height);
        System.out.println("");
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < bitmap.getWidth(); x += 8) {
                byte packed = (byte) (((pixels[y * width + x + 0] >> 24) & 0x080) | ((pixels[y * width + x + 1] >> 24) & 0x040) | ((pixels[y * width + x + 2] >> 24) & 0x020) | ((pixels[y * width + x + 3] >> 24) & 0x010) | ((pixels[y * width + x + 4] >> 24) & 0x08) | ((pixels[y * width + x + 5] >> 24) & 0x04) | ((pixels[y * width + x + 6] >> 24) & 0x02) | ((pixels[y * width + x + 7] >> 24) & 0x01));
                imageBytes[index] = packed;
                index++;
            }
        }

        System.out.println("");
        String header = "" + l + "," + (width / 8) + ",";
        String end = "" + posX + "," + posY + "";
        isSuccess=Print_Send(cCException(header));

        try {
            isSuccess = Print_Send(Z64coder.encode(imageBytes, 0, imageBytes.length)) && isSuccess;
            System.out.println("压缩前字节数:" + imageBytes.length + ";压缩后字节数:"
                    + Z64coder.encode(imageBytes, 0, imageBytes.length).length);
            System.out
                    .println(""
                            + (double) (Z64coder.encode(imageBytes, 0, imageBytes.length).length)
                            / (double) imageBytes.length);
        } catch (IOException e) {
            System.out.println(e.toString());
            isSuccess = false;
        }
        isSuccess = Print_Send(cCException(end)) && isSuccess;

        return isSuccess;
    }

}
