package com.fendario.print;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import com.fendario.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;

public class SmartPrint {
    /**
     * Set only by DSZPLSetDirection (0 to 3). DSZPLPrintCenterTextInCell reads it to pick the
     * centering axis.
     */
    private int  direction = 0;//横向false;为0纵向
    /**
     * Positions arrive in inches and are multiplied by this value to get printer dots, truncating
     * toward zero. Example: 1.5 inches gives 304 dots.
     */
    private float mDPI = 203;

    //分散矩形置字
    public boolean DSZPLPrintCenterTextInCell(int Orientation
            , double BeginX,double BeginY,double Size,Typeface tf,boolean bold,int textSize,String Text  )
    {
        if (Orientation == 0x00000000)
        {
            double tempAmend = 0;
            // Each character is taken as 2 mm, converted to inches, and half the leftover cell
            // width becomes the offset. Example: Size 1.0 with 5 characters gives (1.0 -
            // 10/25.4)/2 ≈ 0.303. The offset goes negative when the text is wider than the cell,
            // and a null Text throws.
            tempAmend = (Size - (2 * Text.length()) / 25.4d) / 2d;
            // Directions 0 and 2 shift the start along X, while 1, 3 and any other value shift it
            // along Y. The other axis always moves by 0.01 inch.
            switch (direction)
            {
                case 0x00000000:  //0
                    BeginX = BeginX + tempAmend;
                    BeginY = BeginY + 0.01d;
                    break;
                case 0x00000001:
                    BeginY = BeginY + tempAmend;
                    BeginX = BeginX + 0.01d;
                    break;
                case 0x00000002:   //180
                    BeginX = BeginX + tempAmend;
                    BeginY = BeginY + 0.01d;
                    break;
                case 0x00000003:
                default:
                    BeginY = BeginY + tempAmend;
                    BeginX = BeginX + 0.01d;
                    break;
            }

            // The range check runs after the offset is added, so a shifted start outside 0..32000
            // dots fails even if the original start was inside.
            if ((int)(mDPI * BeginX) < 0 || (int) (mDPI * BeginX) > 32000)
            {
                System.out.println(2);
                return false;
            }
            if ((int)(mDPI * BeginY) < 0 || (int)(mDPI * BeginY) > 32000)
            {
                System.out.println(2);
                return false;
            }

            if (DSZPLPrintTextLine(BeginX, BeginY, tf, bold ,textSize, Text))
            {
            }
            else
            {
                return false;
            }
        }
        else if (Orientation == 0x00000001)
        {
            double tempAmend = 0;
            tempAmend = (Size - (2 * Text.length()) / 25.4d) / 2d;
            switch (direction)
            {
                case 0x00000000:  //0
                    BeginX = BeginX + tempAmend;
                    BeginY = BeginY + 0.01d;
                    break;
                case 0x00000001:
                    BeginY = BeginY + tempAmend;
                    BeginX = BeginX + 0.01d;
                    break;
                case 0x00000002:   //180
                    BeginX = BeginX + tempAmend;
                    BeginY = BeginY + 0.01d;
                    break;
                case 0x00000003:
                default:
                    BeginY = BeginY + tempAmend;
                    BeginX = BeginX + 0.01d;
                    break;
            }

            if ((int)(mDPI * BeginX) < 0 || (int)(mDPI * BeginX) > 32000)
            {
                System.out.println(2);
                return false;
            }
            if ((int)(mDPI * BeginY) < 0 || (int)(mDPI * BeginY) > 32000)
            {
                System.out.println(2);
                return false;
            }

            {
                // 三条指令都要发送，再判断结果
                if (!PrintText(0x00000002, 0x0000001e, 0, 0, 1, 1, "") |
                        !DSZPLPrintTextLine(BeginX, BeginY, tf, bold ,textSize, Text) |
                        !PrintText(0x00000003, 0x0000001e, 0, 0, 1, 1, ""))
                {
                    return false;
                }
            }
        }
        else if (Orientation == 0x00000002)
        {
            // Orientation 2 only opens a label with ^XA and a 1000-dot print width; orientation 3
            // only closes it with ^XZ. Orientation 0 draws into whatever label is already open.
            String zpl = "^XA^PW1000";
            try {
                if (Print_Send(cCException(zpl)) == false)
                {
                    return false;
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }
        }
        else if (Orientation == 0x00000003)
        {
            String zpl = "^XZ";
            try {
                if (Print_Send(cCException(zpl)) == false)
                {
                    return false;
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    //指設置文本换行宽度
    public boolean DSSetTextWrap( double Width, int Rows )
    {
        double temp_DPI = mDPI;
        // Width is converted to dots. Example: 2 inches gives 406. Rows is sent unchecked.
        String zpl = "^FB" + (int)(temp_DPI * Width) + "," + Rows;
        try {
            if (Print_Send(cCException(zpl)) == true)
                return true;
            else
                return false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }

    }
    //设置指定标签是否为翻转标签，即旋转180度。
    public boolean DSSetUpsideDown( boolean reverse )
    {

        String zpl = "";
        if (reverse)
        {
            // ^POI flips the whole label 180 degrees; ^PON restores normal orientation.
            zpl = "^POI";
            if (Print_Send(cCException(zpl)) == true)
                return true;
            else
                return false;
        }
        else
        {
            zpl = "^PON";

            if (Print_Send(cCException(zpl)) == true)
                return true;
            else
                return false;
        }
    }
    /**
     * 设置文本方向：0为^FWN，1为^FWR，2为^FWI，3为^FWB，其他按0处理
     * @param Direction 方向
     * @return boolean
     */
    public boolean DSZPLSetDirection( int Direction )
    {
        // Any value outside 0..3 is treated as 0, both in the field and in the command sent.
        String zpl = "";
        switch (Direction){
            case(0):
                direction= 0;
                zpl = "^FWN";
                break;
            case (1):
                direction=1;
                zpl ="^FWR";
                break;
            case(2):
                direction=2;
                zpl="^FWI";
                break;
            case(3):
                direction=3;
                zpl ="^FWB";
                break;
            default:
                direction=0;
                zpl = "^FWN";

        }
        try {

            // GB2312 encoding can throw if the charset is missing; the catch turns that into
            // false.
            if (Print_Send(zpl.getBytes("GB2312")) == true)
                return true;
            else
                return false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    //打印Code128条码，参数依次为浓度，横坐标，纵坐标，条码高度，文字宽、高，是否打印文字，是否打印校验位，内容
    public boolean DSZPLPrintCode128(int Encode, double BX, double BY, double Zoom
            , int Size, int BarHeight, boolean PrintText, boolean PrintCheckSum, String Text)
    {
        String encode = "";
        // Darkness must be 0..30 and is sent as two digits. Example: 5 becomes "05".
        if (Encode >= 0 && Encode <= 9)
        {
            encode = "0" + Encode;
        }
        else if (Encode >= 10 && Encode <= 30)
        {
            encode = String.valueOf(Encode);
        }
        else
        {
            return false;
        }


        if ((int)(mDPI * BX) >= 0 && (int)(mDPI * BX) <= 32000)
        {
        }
        else
        {
            return false;
        }

        if ((int)(mDPI * BY) >= 0 && (int)(mDPI * BY) <= 32000)
        {
        }
        else
        {
            return false;
        }

        String x = String.valueOf((int)(mDPI * BX));
        String y = String.valueOf((int)(mDPI * BY));

        //条码文字的字体宽高
        int X = 0;
        int Y = 0;

        if(Size >= 0  && Size < 10){

        }else{
            return false;
        }
        if (BarHeight >= 0 && BarHeight <= 10){

        }else{
            return false;
        }

        // Font size in dots is 12 for a value of 1 and grows by 24 per step. Example: Size 3 gives
        // 60. A value of 0 would give -12, which is why ^A0 is emitted only when both values are
        // positive.
        X = 12 + 24 * (Size-1);
        Y = 12 + 24 * (BarHeight-1);

        String Width = String.valueOf(X);
        String Height = String.valueOf(Y);
        // Zoom is the bar height in inches and must come to at least 1 dot.
        if ((int)(mDPI * Zoom) >= 1 && (int)(mDPI * Zoom) <= 32000)
        {

        }
        else
        {
            return false;
        }
        String HeightStr = String.valueOf((int)(mDPI * Zoom));

        String PrintTextStr = "N";
        if (PrintText == false)
        {
            PrintTextStr = "N";
        }
        else
        {
            PrintTextStr = "Y";
        }

        String PrintCheckSumStr = "N";
        if (PrintCheckSum == false)
        {
            PrintCheckSumStr = "N";
        }
        else
        {
            PrintCheckSumStr = "Y";
        }

        String zpl = "";
            // The ^A0 font for the human-readable line is added only when text is printed and both
            // sizes are at least 1.
            if (PrintText)
            {
                if (Size > 0 && BarHeight > 0)
                {
                    zpl = "~SD" + encode + "^LH0,0^MMT^FO" + x + "," + y +
                    "^A0," + Width + "," + Height + "^BC," + HeightStr +
                            "," + PrintTextStr + "," + PrintCheckSumStr + ",N^FD" + Text + "^FS";
                }
                else
                {
                    zpl = "~SD" + encode + "^LH0,0^MMT^FO" + x + "," + y +
                            "^BC," + HeightStr + "," + PrintTextStr + "," +
                            PrintCheckSumStr + ",N^FD" + Text + "^FS";
                }
            }
            else
            {
                zpl = "~SD" + encode + "^LH0,0^MMT^FO" + x + "," + y +
                        "^BC," + HeightStr + "," + PrintTextStr + "," +
                        PrintCheckSumStr + ",N^FD" + Text + "^FS";
            }
            try {

                if (Print_Send(zpl.getBytes("GB2312")) == true)
                    return true;
                else
                    return false;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }
    }

    //以毫米为单位打印二维码
    public boolean DSZPLPrintImageQRCodeMM( double BX,double BY, double Zoom,String Text)
    {
        // Multiplying by 10/254 converts millimetres to inches. Example: 25.4 mm becomes 1 inch,
        // which is 203 dots.
        return DSZPLPrintImageQRCode(BX * 10 / 254d
                , BY * 10 / 254d, 10 * Zoom / 254d, Text);
    }

    //打印二维码
    public boolean DSZPLPrintImageQRCode(double BX,double BY, double Zoom,String text)
    {
        // This overload always passes reverse as true.
        return DSZPLPrintImageQRCode(BX,BY,Zoom,true,text);
    }

    public boolean DSZPLPrintImageQRCode(double BX, double BY, double Zoom, boolean reverse, String text)
    {
        try {
        // QR size in pixels is the rounded dot count. Example: Zoom 0.5 gives 101.5, which rounds
        // to 102.
        double scale = mDPI * Zoom;
            return DSZPLPrintImage(BX, BY, EncodingHandler.createQRCode(text, (int) Math.round(scale), reverse), Zoom);
        }catch (WriterException e){
            e.printStackTrace();
            return false;
        }
    }
    //从文件路径读取位图
    public Bitmap DSGetBitmap(String filePath)
    {
        try{
        // BitmapFactory.decodeFile returns null for an unreadable or undecodable file, so callers
        // must handle null either way.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            return bitmap;
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    //页长度
    public boolean DSZPLSetPageLength(double BH)
    {
        double temp_DPI = mDPI;
        int linescount = (int)(temp_DPI * BH);

        // Label length must be 1..4466 dots, which is 22 inches at 203 DPI.
        if (linescount <= 4466&& linescount>= 1)
        {
        }
        else
        {
            return false;
        }
        String zpl = "^LL" + linescount;
        // Uses the platform default charset, while the other commands use GB2312. The content here
        // is digits and ASCII letters only.
        if (Print_Send(zpl.getBytes()) == true)
            return true;
        else
            return false;
    }


    //打印文本，参数依次为浓度，横坐标、纵坐标、字体宽高倍数和文字内容
    public boolean DSZPLPrintText(int Encode, double BX, double BY, double WidthZoom, double HeightZoom, String Text)
    {
        String encode = "";
        if (Encode >= 0 && Encode <= 9)
        {
            encode = "0" + Encode;
        }
        else if (Encode >= 10 && Encode <= 30)
        {
            encode = String.valueOf(Encode);
        }
        else
        {
            return false;
        }

        String width = "";
        String height = "";
        String x = "";
        String y = "";
        if ((int)(mDPI * BX) >= 0 && (int)(mDPI * BX) <= 32000)
        {
            x = String.valueOf((int)(mDPI * BX));
        }
        else
        {
            return false;
        }
        if ((int)(mDPI * BY) >= 0 && (int)(mDPI * BY) <= 32000)
        {
            y = String.valueOf((int)(mDPI * BY));
        }
        else
        {
            return false;
        }
        // Width and height are 12 dots per zoom step. They are built from doubles, so zoom 2 is
        // sent as "24.0".
        if (WidthZoom >= 1 && WidthZoom <= 20)
        {
            width = String.valueOf((WidthZoom - 1) * 12 + 12);
        }
        else
        {
            return false;
        }
        if (HeightZoom >= 1 && HeightZoom <= 20)
        {
            height = String.valueOf((HeightZoom - 1) * 12 + 12);
        }
        else
        {
            return false;
        }

        // Replacing ^ first means the backslash sequence inserted for ~ is not touched again. No
        // raw ^ or ~ from Text reaches the field data.
        Text = Text.replace("^","\\5E");
        Text = Text.replace("~","\\7E");
        String zpl = "~SD" + encode + "^LH0,0^MMT^FO" + x + "," + y + ",0^A0," + width + "," + height + "^FD" + Text + "^FS";
        // The full command, including the user text, is logged at error level.
        Log.e("DSZPLPrintText",zpl);
        try {

            if (Print_Send(zpl.getBytes("GB2312")) == true)
                return true;
            else
                return false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean DSZPLPrintHLine( double BX, double BY, double Width, double Height)
    {
        int xValue = (int)(mDPI * BX);
        int yValue = (int)(mDPI *  BY);
        int wValue = (int)(mDPI *  Width);
        int hValue = (int)(mDPI *  Height);
        if (xValue >= 0 && xValue <= 32000 &&
                yValue >= 0 && yValue <= 32000 &&
                wValue >= 1 && wValue <= 32000 &&
                hValue >= 1 && hValue <= 32000)
        {
        }
        else
        {
            return false;
        }

        // ^GB takes width wValue, height 0 and border thickness hValue, which draws a horizontal
        // bar hValue dots thick.
        String zpl = "^FO" + xValue + "," + yValue + "^GB" + wValue + ",0," + hValue + "^FS";
        try {
            if (Print_Send(zpl.getBytes("GB2312")) == true)
                return true;
            else
                return false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    //分散条码打印：条码下方逐字打印文字
    //Orientation：0在当前标签内打印；1单独成一张标签打印；2发送^XA^PW1000；3发送^XZ
    //各分支成功后不返回，依次执行后续分支，最终返回false
    public boolean DSPrintCode128Dispersion( int Orientation, int Encode, double BeginX
                                , double BeginY, double BarHeight
                                , int Size, Typeface tf, boolean bold, String Text)
    {

        switch (Orientation)
        {
            case 0:  //0
                String encode = "";
                if (Encode >= 0 && Encode <= 9)
                {
                    encode = "0" + Encode;
                }
                else if (Encode >= 10 && Encode <= 30)
                {
                    encode = String.valueOf(Encode);
                }
                else
                {
                    return false;
                }

                if ((int)(mDPI * BeginX) >= 0 && (int)(mDPI * BeginX) <= 32000)
                {
                }
                else
                {
                    return false;
                }

                if ((int)(mDPI * BeginY) >= 0 && (int)(mDPI * BeginY) <= 32000)
                {
                }
                else
                {
                    return false;
                }

                String x = String.valueOf((int)(mDPI * BeginX));
                String y = String.valueOf((int)(mDPI * BeginY));
                if ((int)(mDPI * BarHeight) >= 1 && (int)(mDPI * BarHeight) <= 32000)
                {

                }
                else
                {
                    return false;
                }
                String HeightStr = String.valueOf((int)(mDPI * BarHeight));

                // ^BY2 sets a 2-dot module. The ^BC fields N,N,N turn off the printer's own
                // interpretation line, since the characters are drawn separately below.
                String zpl = "~SD" + encode + "^LH0,0^MMT^FO" + x + "," + y +
                "^BY2^A0," + "10,10^BC," + HeightStr +
                        ",N,N,N^FD" + Text + "^FS";
                try {
                    boolean printResult = Print_Send(zpl.getBytes("GB2312"));
                    boolean printResult2 = false;
                for (int ii = 0; ii < Text.length(); ii++)
                {
                    // Each character is offset by the same fixed step. Example: the third
                    // character (ii = 2) starts about 0.2636 inch right of BeginX.
                    double tempBeginX = BeginX + (double)ii * 0.1317952755905512;
                    // The characters sit on one row 0.02 inch below the bottom of the bars.
                    double tempBeginY = BeginY + BarHeight + 0.02d;
                    printResult2 = DSZPLPrintTextLine(tempBeginX, tempBeginY, tf, bold ,Size, String.valueOf(Text.charAt(ii)));
                }

                // Empty Text sends no characters and leaves the text result false.
                if (printResult == true && printResult2 == true)
                {
                }
                else
                    return false;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    return false;
                }
            case 1:
                String encode2 = "";
                if (Encode >= 0 && Encode <= 9)
                {
                    encode2 = "0" + Encode;
                }
                else if (Encode >= 10 && Encode <= 30)
                {
                    encode2 = String.valueOf(Encode);
                }
                else
                {
                    return false;
                }

                if ((int)(mDPI * BeginX) >= 0 && (int)(mDPI * BeginX) <= 32000)
                {
                }
                else
                {
                    return false;
                }

                if ((int)(mDPI * BeginY) >= 0 && (int)(mDPI * BeginY) <= 32000)
                {
                }
                else
                {
                    return false;
                }

                String x2 = String.valueOf((int)(mDPI * BeginX));
                String y2 = String.valueOf((int)(mDPI * BeginY));
                if ((int)(mDPI * BarHeight) >= 1 && (int)(mDPI * BarHeight) <= 32000)
                {

                }
                else
                {
                    return false;
                }
                String HeightStr2 = String.valueOf((int)(mDPI * BarHeight));

                String zpl2 = "^XA^PW1000~SD" + encode2 + "^LH0,0^MMT^FO" + x2 + "," + y2 +
                "^BY2^A0," + "10,10^BC," + HeightStr2 +
                        ",N,N,N^FD" + Text + "^FS^XZ";
                try {
                    boolean printResult2 = Print_Send(zpl2.getBytes("GB2312"));
                    boolean printResult22 = false;
                for (int ii = 0; ii < Text.length(); ii++)
                {
                    double tempBeginX = BeginX + (double)ii * 0.1317952755905512;
                    double tempBeginY = BeginY + BarHeight + 0.02d;
                    printResult22 = DSZPLPrintTextLine(tempBeginX, tempBeginY, tf, bold, Size, String.valueOf(Text.charAt(ii)));
                }

                if (printResult2 == true && printResult22 == true)
                {
                }
                else
                    return false;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    return false;
                }
            case 2:
            {
                String zpl3 = "^XA^PW1000";
                try {
                    if (Print_Send(zpl3.getBytes("GB2312")) == false)
                    {
                        return false;
                    }
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                    return false;
                }
            }
            case 3:
                try {
                    String zpl3 = "^XZ";
                    if (Print_Send(zpl3.getBytes("GB2312")) == false)
                    {
                       return false;
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    return false;
                }
                break;
            default:
                break;
        }
        return false;
    }

    //在圆圈内居中打印文字
    public boolean PrintBelle(double BeginX, double BeginY, double BWidth, int BHeight, double Height, String GS1)
    {
        double sx;
        double sy;

        String x = String.valueOf((int)(mDPI * BeginX));
        String y = String.valueOf((int)(mDPI * BeginY));
        String Width = String.valueOf((int)(mDPI * BWidth));
        String HeightStr = String.valueOf(BHeight);
        // ^GC takes the diameter in dots, the border thickness as passed in BHeight, and B for
        // black.
        String zpl = "^FO" + x + "," + y + "^GC" + Width + "," + HeightStr + ",B";
        try {
            // Each character is (24*(Height-1)+12) dots wide. Half the text width is subtracted
            // from the circle's centre. Example: BWidth 1, Height 1 and 4 characters give 0.5 -
            // (12/203)/2*4 ≈ 0.382 inch. A null GS1 throws here and returns false.
            sx = BWidth / 2 - (24 * (Height - 1) + 12) / mDPI / 2.0d * GS1.length();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        // The vertical offset uses a single character height, centering one line of text.
        sy = BWidth / 2 - (24 * (Height - 1) + 12) / mDPI / 2.0d;
        // Text wider or taller than the circle gives a negative offset and is rejected before
        // anything is sent.
        if (sx >= 0 && sy >= 0)
        {
            sx = BeginX + sx;
            sy = BeginY + sy;
        }
        else
        {
            return false;
        }
        try {

            // The non-short-circuit | sends both the text and the circle even when the first one
            // fails.
            if (PrintText(0x00000000, 0x0000001e, sx, sy, (int)Height, (int)Height, GS1) == false
            |Print_Send(zpl.getBytes("GB2312")) == false)
                return false;
            else
                return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     *简单打印
     **/
    public boolean PrintBelle(double BeginX, double BeginY,  String gs1)
    {
        String x = String.valueOf((int)(mDPI * BeginX));
        String y = String.valueOf((int)(mDPI * BeginY));
        // A fixed 42-dot circle with a 1-dot black border.
        String zpl = "^FO" + x + "," + y + "^GC42,1,B";
        // Multiplying this offset by mDPI gives 10 dots, which moves the text inside the circle's
        // edge.
        double fontW= 0.04926108374384237;
        double fontH = 0.04926108374384237;
        double newX = BeginX+fontW;
        double newY = BeginY+fontH;
        try {
            // 0x1e is darkness 30. Zoom 1 gives a 12-dot font.
            boolean b1 =DSZPLPrintText(0x0000001e,newX,newY,1,1,gs1);
            boolean b2 =Print_Send(zpl.getBytes("GB2312"));
            if (b1&&b2){
                return true;
            }
            else
                return false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

}
