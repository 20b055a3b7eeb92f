/*
 * Drives one printer over the transport chosen by the constructor flag and turns text, table,
 * barcode and image requests into byte commands, ZPL strings or TSPL strings, most of which leave
 * through Print_Send. Images become one bit per dot, by a gray threshold or by their alpha
 * channel, and are packed in rows or in 24-dot bands. Fields carry state between calls: mDPI and
 * mCharSet shape the conversions, direction rotates rasterized output, the table strings grow
 * until DSPrintTable, the canvas lives from DSDrawBegin to DSDrawEnd, and os and bos hold a label
 * file from DSZPLLabelPrintBegin to DSZPLLabelPrintEnd.
 */
package com.fendario.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.text.Layout;
import android.util.Base64;
import android.util.Log;

import com.fendario.print.bean.JavaBean;
import com.fendario.print.until.BITMAPHEAD;
import com.fendario.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance serves one transport for its whole life. cdevice is fixed in the constructor and
 * every send branches on it, so switching transport means building a new instance.
 */
public class  SmartPrint{

    /**
     * Counts quarter turns, since createMatrixImage receives direction * 90, so 1 rotates
     * rasterized text and images by 90 degrees. DSSetDirection, DSZPLSetDirection and
     * DSPrintTemplateImage write it. The value stays in force for every later call until one of
     * them changes it again.
     */
    private int direction = 0;// 默认旋转的方向
    /**
     * Despite the field comments, these three hold the box-drawing table. headData is the top
     * border line, midData collects body lines together with every finished lower border, and
     * tailData is the border under the row still being built. DSPrintTable sends headData and then
     * midData.
     */
    private String headData = "";// 要打印的左边文字信息
    /**
     * A row's border reaches this string only when its row-end test passes. The cells of a
     * half-built row are already here, but their border still waits in tailData.
     */
    private String midData = "";// 要打印的中间文字信息
    /**
     * Grows cell by cell and is moved into midData with a line break at each row end, then
     * emptied.
     */
    private String tailData = "";// 要打印的右边文字信息
    /**
     * Total table width in columns, set by DSTableBegin. A first cell with exactly this width, or
     * any cell marked as last, ends the row. Inside DSAddMultipleCell's row-end loop a local
     * variable of the same name hides it.
     */
    private int width = 0;
    /**
     * Read by cCException, which most text and ZPL paths and mylog go through. setCharSet
     * therefore has to run before text, barcodes or ZPL strings are sent, or those calls see
     * whatever this holds.
     */
    private String mCharSet="";//打印机字符集参数
    /**
     * Dots per inch used to turn inch arguments into dot counts in the ZPL and text rasterizing
     * methods. For example, 1.5 inches at the default gives (int)(203 * 1.5) = 304.
     */
    private float mDPI=203;//打印机DPI参数

    /**
     * Selects the font branch of PrintText(int, int, double, double, double, double, String). True
     * uses the ^A0 font; false uses the font and encoding files named in the command string.
     */
    public boolean totalDpPrint = false;
    /**
     * os and bos hold the label file that initFile or DSZPLLabelPrintBegin opens. The Ex methods
     * write through bos, and closeFile closes and clears both. Before either opener has run, they
     * are null.
     */
    OutputStream os = null;
    /**
     * bos wraps os, so closing bos already closes os; closeFile still calls close on os
     * afterwards.
     */
    BufferedOutputStream  bos = null;

    /**
     * Cells of the row DSAddMultipleCell is building, one JavaBean each in left-to-right order.
     * The row-end step walks this list to lay out continuation lines and then replaces it with a
     * new empty list.
     */
    private List<JavaBean> dataBeanList = new ArrayList<JavaBean>();

    /**
     * Number of continuation lines the current row needs, which is the largest segment count of
     * any overflowing cell in it. It is reset to 0 once those lines are written.
     */
    private int maxRow = 0;
    /**
     * Set as soon as any cell in the current row overflows; continuation lines are written at the
     * row end only when it is true.
     */
    private Boolean hasSecond = false;
    /**
     * The bean for the cell being added. Each DSAddMultipleCell call creates a new one, and
     * dataBeanList keeps the earlier ones.
     */
    private JavaBean javaBean = null;
    /**
     * Continuation lines built at a row end. They are appended to midData and this string is
     * emptied in the same step.
     */
    private String secondData = "";

    /**
     * Continuation segments of the overflowing cell being added. The list is handed to that cell's
     * bean and then set to null, so the next overflowing cell starts from a fresh list. Cells that
     * fit may get null or an empty list; the row-end loop never reads those because their count is
     * 0.
     */
    private List<String> dataList = new ArrayList<String>();
    /**
     * GB2312 byte length of the text placed on the cell's own line, used for its padding. After an
     * overflow it is the first segment's length, not the whole text's.
     */
    private int newTextlen=0;
    /**
     * Gray threshold shared by the image converters: a pixel whose weighted gray is below it
     * prints as a dot. 128 splits the 0 to 255 range in half.
     */
    private int picThread = 128;
    /**
     * bitmap, canvas and paint form one drawing session, opened by DSDrawBegin and handed out and
     * cleared by DSDrawEnd. Most DSDraw calls test them and return false outside a session.
     * DSDrawCode128 and DSDrawQRCode use canvas without that test, so they need DSDrawBegin first.
     */
    Bitmap bitmap = null;
    Canvas canvas = null;
    Paint paint = null;
    /**
     * Typeface last chosen by DSSetDrawTextStyle. It also lives on paint afterwards, and DSDrawEnd
     * does not clear it.
     */
    Typeface font=null;

    /**
     * At most one of mUsb, bt and mWifiAdmin is created, matching the constructor flag; the others
     * stay null. The USB wrappers test cdevice first, but the Bluetooth and Wi-Fi methods call
     * their object directly and need an instance built with flag 1 or 2.
     */
    private DasPrint mUsb;
    private BluetoothService bt;
    private WifiAdmin mWifiAdmin;
    /**
     * Transport code fixed by the constructor. Print_Send, DSPrintData and the USB wrappers branch
     * on it, and any value other than 0, 1 or 2 makes Print_Send return false.
     */
    private int cdevice ;// 0: usb ; 1: bt ; 2: wifi 

	/**
     * 构造函数
     * nFlag: 0 为 USB，1 为 蓝牙，2 为 WIFI
     */
	  public SmartPrint(Context context, Handler handler, int nFlag) {
	    // Logs through mylog before anything else, so even construction writes to logdata.txt on
	    // external storage. A flag outside 0 to 2 creates no transport but is still stored in
	    // cdevice.
	    String string="Get a SmartPrint instance and Print type is"+nFlag+"\r\n";
	    mylog(string);
	    if (nFlag == 0) {
	        mUsb = new DasPrint(context);
	    }
	    else if( nFlag == 1) {
	        bt = new BluetoothService(context, handler);
	    }
	    else if( nFlag == 2) {
	    	mWifiAdmin = new WifiAdmin(context, handler);// 创建对象
	    	
	    }
	    cdevice = nFlag;
	}
	 
	/**
	 * Takes effect for every later cCException call. The name must be one that String.getBytes
	 * accepts, or those calls return an empty array.
	 */
	public void  setCharSet(String CharSet){
		 mCharSet=CharSet;
	}
	
	 /**
	  * Later inch-to-dot conversions use this value, and the 32000-dot limits scale with it: 32000
	  * dots is about 157 inches at 203 and about 106 at 300.
	  */
	 public void  setDPI(float dpi){
		 mDPI=dpi;
	}
	
    /**
     * 返回打印机连接类型
     */
    public int getDevice() {
        return cdevice;
    }

    /**
     * CF - DSGetFirmwareVersion()
     * @return out - String : return firmware version
     */
    public String  DSGetFirmwareVersion(){
        // Sends an empty request through DSGetFromPrinter and reads the reply as trimmed ASCII. A
        // reply of one byte or none, or an instance with no USB object, leaves version null.
        byte[] out = null;
        byte[] arr = new byte[]{};
        out = DSGetFromPrinter(arr);
        String version = null;
        if(out!=null && out.length>1){
            try {
                version = new String(out, "ASCII").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                mylog("DSPrintData() returned :null"
                    +" with exception:"+e.toString()+"\r\n");
                return null;
            }
        }         
        return version;      
    }
	 
	 /**
	  * Encodes text with mCharSet. If that name is not supported, the exception is printed and an
	  * empty array is returned, which Print_Send sends as a zero-length payload instead of
	  * rejecting it.
	  */
	 public  byte[]  cCException(String str){
	     try {
	         return   str.getBytes(mCharSet);
	     } catch (UnsupportedEncodingException e) {
	         e.printStackTrace();
	     }
	     return new byte[0];
	    }
    /**
     * CF - DSScanUsb();
     * return: boolean yes/no
     */
    public boolean  DSScanUsb(){
        // Like the other USB-only wrappers that follow, this returns false, null or -1 without
        // touching mUsb whenever the instance was built for another transport.
        if(cdevice == 0){
            return mUsb.DSScanUsb();
        }        
        return false;
    }

    /**
     * CF - DSOpenUsb();
     * return: boolean yes/no
     */
    public boolean  DSOpenUsb(){
        if(cdevice == 0){
            return mUsb.DSOpenUsb();
        }        
        return false;
    }


    /**
     * CF - DSHasPermission();
     * return: boolean yes/no
     */
    public boolean DSHasPermission(){
        if(cdevice == 0){
            return mUsb.DSHasPermission();
        }
        return false;
    }

    /**
     * CF - DSCloseUsb();
     */
    public void DSCloseUsb(){
        if(cdevice == 0)
          mUsb.DSCloseUsb();
    }

    /**
     * tool - DSGetFromPrinter(byte[] bytes)
     * return: byte[] bytes
     */
    public byte[] DSGetFromPrinter(byte[] bytes){
        // Tests mUsb itself rather than cdevice. Only flag 0 creates mUsb, so the two tests agree.
        if(mUsb == null){
            return null;
        }
        return mUsb._getFromPrint(bytes);
    }

    /**
     * wifi - 读取数据
     * @return byte[]
     */
    public byte[] DSGetWifiData(byte[] bytes){
        // Calls mWifiAdmin without a test, so the instance must have been built with flag 2.
        return mWifiAdmin.readData(bytes);

    };

    /**
     * tool - get - Printer Status
     * return : -1 if not USB
     */
    public byte DSGetStatus(){

        // -1 comes back as a byte, which is the same value as a status byte of 0xFF.
        if(cdevice == 0){
            return mUsb.DSGetStatus();
        }
        return -1;
    }

    /**
     * get - get printer status return for byte[].
     */
    public byte[] DSGetDeviceStatus(){

        if(cdevice == 0)
        return mUsb.DSGetDeviceStatus();

        return null;
    }


    /**
     * get - print model
     * @return - return model
     */
    public String DSGetPrinterModel(){

        if(cdevice == 0)
          return mUsb.DSGetPrinterModel();

        return null;
    }

    /**
     * get - factory getter
     * @return return factory
     */
    public String DSGetMFG(){

        if(cdevice == 0)
          return mUsb.DSGetMFG();

        return null;
    }

    /**
     * Clear Cache
     * @return yes/no
     */
    public boolean DSClearCache(){

        if(cdevice == 0)
         return mUsb.DSClearCache();

        return false;
    }

    /**
     * get - PageLen
     * @return - return pageLength
     */
    public double DSGetPageLen(){
        // -1 marks a non-USB instance; otherwise the value is whatever mUsb reports.
        if(cdevice == 0)
        return mUsb.DSGetPageLen();

        return -1;

    }

    /**
     * DSGetPageLenCmd 
     * @return - yes/no
     */
    public boolean DSGetPageLenCmd(){

        if(cdevice == 0)
         return mUsb.DSGetPageLenCmd();

        return false;
    }

    /**
     * DSGetPaperCutCmd 
     * @return - yes/no
     */
    public boolean DSGetPaperCutCmd(){

        if(cdevice == 0)
          return mUsb.DSGetPaperCutCmd();

        return false;
    }


    /**
     * DSSetUsbPortMark
     * @return - yes/no
     */
    public boolean DSSetUsbPortMark(String n){
        if(cdevice == 0)
        return mUsb.DSSetUsbPortMark(n);

        return false;
    }


    /**
     * get - DSGetUsbPortMark 
     * @return - String
     */
    public String DSGetUsbPortMark(){
        if(cdevice == 0)
          return mUsb.DSGetUsbPortMark();

        return null;
    }

    /**
     * get - DSGetPrID 
     * @return - String
     */
    public String DSGetPrID(){
        // The printer ID is the one reading available over both USB and Wi-Fi; Bluetooth instances
        // get null.
        if(cdevice == 0){
           return mUsb.DSGetPrID();
        }else if(cdevice == 2){
            return mWifiAdmin._WFGetPrID();
        }

        return null;
    }

    /**
     * reboot 
     * @return - yes/no
     */
    public boolean DSReboot(){
        if(cdevice == 0)
          return mUsb.DSReboot();

        return false;
    }

    /**
     * get - DSGetPaperThreshold
     * @return - double[]
     */
    public double[] DSGetPaperThreshold(){

        if(cdevice == 0)
           return mUsb.DSGetPaperThreshold();

        return null;
    }


    /**
     * auto load page
     * @return - yes/no
     */
    public boolean DSAutoPageLoad(){
        if(cdevice == 0)
          return mUsb.DSAutoPageLoad();

        return false;
    }

    /**
     * auto unload page
     * @return - yes/no
     */
    public boolean DSAutoPageUnload(){
        if(cdevice == 0)
          return mUsb.DSAutoPageUnload();

        return false;
    }

    /**
     * get - DSGetTotalPageNum
     * @return - number
     */
    public int DSGetTotalPageNum(){
        if(cdevice == 0){

            return  mUsb.DSGetTotalPageNum();
        }

        return -1;
    }


    /**
     * get - DSGetCurrentPageNum
     * @return - number
     */
    public int DSGetCurrentPageNum(){
        if(cdevice == 0){

            return  mUsb.DSGetCurrentPageNum();
        }

        return -1;
    }

    /**
     * get - DSIsRectifyPE = PE rectify Error
     * @return - yes/no
     */
    public boolean DSIsRectifyPE(){

        // && stops before mUsb when the transport is not USB, so this and the three predicates
        // after it return false there instead of touching a null object.
        return cdevice == 0 && mUsb.DSIsRectifyPE();
    }

    /**
     * judge - DSIsRectified
     * @return - yes/no
     */

    public boolean DSIsRectified(){

        return cdevice == 0 && mUsb.DSIsRectified();
    }

    /**
     * is - DSIsRectifying  rectifying
     * @return - yes/no
     */

    public boolean DSIsRectifying(){
        return cdevice == 0 && mUsb.DSIsRectifying();
    }

    /**
     * is - DSIsRectifyFail
     * @return - yes/no
     */
    public boolean DSIsRectifyFail(){

        return cdevice == 0 && mUsb.DSIsRectifyFail();
    }

    /**
     * wifi - Read MessageLength 
     * @return - number
     */
    public int read_MessageLength(){

        // Wi-Fi only, like the methods below up to DSReadWFPrinterStatus. Each logs its entry and,
        // where there is one, its result through mylog.
        mylog("Enter read_MessageLength()\r\n");
        int a = mWifiAdmin.readMessageLength();
        mylog("read_MessageLength() returned:"+a+"\r\n");
        return a;
    }



    /**
     * String - DSReadStat
     * @return - String
     */
    public String DSReadStat(){

        mylog("Enter DSReadStat()\r\n");
        String a = mWifiAdmin.ReadStat();
        mylog("DSReadStat() returned:"+a+"\r\n");
        return a;
    }

    /**
     * wifi - open
     */
    public void DSOpenWifi(){
        mylog("Enter DSOpenWifi()\r\n");
        mWifiAdmin.WFOpen();  
    }

    /**
     * wifi - link
     * @para string
     */
    public void DSLinkWifi(String string){
        mylog("Enter DSLinkWifi() and param is:"+string+"\r\n");
        mWifiAdmin.WIFILink(string);
    }

    /**
     * wifi - open status
     * @return  -- yes/no
     */
    public boolean DSWifiState(){
        mylog("Enter DSWifiState()\r\n");
        boolean a = mWifiAdmin.WIFIState();
        mylog("DSWifiState() returned:"+a+"\r\n");
        return a;
    }

    /**
     * wifi -- Close
     */
    public void DSCloseWifi(){
        mylog("Enter DSCloseWifi()\r\n");
        mWifiAdmin.WIFIClose();
    }

    /**
     * DSCloseWF
     */
    public void DSCloseWF(){
        mylog("Enter DSCloseWF()\r\n");
        mWifiAdmin.WFClose();
    }

    /**
     * DSReadWFPrinterStatus()
     * @return  -- status
     */
    public String DSReadWFPrinterStatus(){
        mylog("Enter DSReadWFPrinterStatus()\r\n");
        String a = mWifiAdmin._WFGetStatus();
        mylog("DSReadWFPrinterStatus() returned:"+a+"\r\n");
        return a;
    }


    /**
     * Bt connect error code
     */
    public String GetBTConErrorCode(){

        // Bluetooth only: this and the methods below up to DSGetBTAddress call bt without a test.
        // The exception is DSOpenBT, which uses a static call and works on any instance.
        return bt._getErrorCode();        
    }


    /**
     * bt open
     */
    public void DSOpenBT(Context context){
        BluetoothService.BT_Open(context);

    }

    /**
     * bt link
     */
    public boolean DSLinkBT(String address){
        return bt.BT_Link( address);
    }

    /**
     * bt link
     */
    public void DSLinkBT(){
        bt.BT_Link();
    }

    /**
     * bt close
     */
    public void DSCloseBT(){
        bt.BT_Close();
    }

    /**
     * bt pair
     */
    public boolean DSPairBT(String address){
        return bt.BT_Pair( address);
    }

    /**
     * bt islinked
     */
    public int DSIsLinkedBT(){
        return bt.BT_isLinked();
    }

    /**
     * send-bt
     */
    public boolean Send_BT(byte[] data){           
        // Unlike Print_Send's Bluetooth branch, this does not call BT_done afterwards.
        boolean result = bt.BT_Send(data);
        mylog("\t\t$$Send_BT() return :"+result+"\r\n");
        return result;
    }

    /**
     * BT Done
     */
    public void BT_done(){
        bt.BTdone();
    }
    /**
     * 蓝牙状态
     * @return 
     */
    public int DSGetState(){
        return bt.getState();
    }
    /**
     * 连接BT后获取蓝牙的地址
     * @return
     */
    public String DSGetBTAddress(){
        return bt.BT_GetBTAddress();
    }




    /*******************************************
     * Print command method
    ********************************************/
    /**
     * 打印二维码的函数
     * @param width 横向位置
     * @param height 纵向位置
     * @param lineNo 二维码尺寸
     * @param digitText 二维码内容
     * @return
     */
    public boolean DSPrintQRcode(double width,double height,double lineNo,String digitText){
        // The QR side in pixels is lineNo * 180 truncated, so lineNo 1.5 asks for 270. width and
        // height become pic2print's offset and line arguments: width sets each band's start
        // position and height sets the number of feed commands sent first, (int)(10 * height). Any
        // exception from encoding or printing gives false.
        int QRWidth_in = (int) (lineNo*180);
        try {
            Bitmap qr = EncodingHandler.createQRCode(digitText, QRWidth_in);
            System.out.println("QRWidth_in="+QRWidth_in+"###QRSize:"+qr.getWidth());
            return pic2print(qr, width, height);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
            return false;
        }
    }

    /**
     * 针对一维码打印的方法
     * [打印一维码]
     * @Param lineNo，startPos，barCodeType，lineWidth，barCodePrintType，digitText
     * @return
     * @Output  flag
     */
    public boolean DSPrintCode128(double lineNo,double startPos,int barCodeType,int lineWidth,int barCodePrintType,String digitText){
        // Checks every argument before sending anything: barcode type 2 to 5, line width 1 to 9,
        // print type 1 or 2, and 1 to 232 characters of text. A rejected call sends nothing.
        boolean result = false;
        if(barCodeType<2||barCodeType>5){
            return false;
        }
        if(lineWidth<1||lineWidth>9){
            return false;
        }
        if(! (barCodePrintType==1||barCodePrintType==2)){
            return false;
        }

        if(digitText==null || digitText.equals("")){
            return false;
        }
        if(digitText.length()>232){
            return false;
        }
        if(digitText.length()<1){
            return false;
        }

        // Moves to the start position first; the method's result depends only on the two sends at
        // the end.
        boolean bo = DSSetLocation(lineNo,startPos);
        // Print type 2 is sent as 3; type 1 is sent unchanged.
        barCodePrintType=(barCodePrintType==2?3:barCodePrintType);
        // The type byte is 0x8A only for an all-digit text of even length, such as "1234"; "123",
        // "A12" and any other text use 0x89.
        byte codeType=(byte) 0x89;

        if(digitText.matches("[0-9]+")){
            if(digitText.length()%2==0){
                codeType=(byte) 0x8A;
            }
        }else{
            codeType=(byte) 0x89;
        }
        // The text is encoded with mCharSet, so its byte length, not its character count, sets the
        // length byte.
        byte[] dataByte = cCException(digitText);
        // Eight-byte header: three fixed bytes, then the barcode type, line width, print type, a
        // length byte of dataByte.length + 1 and the type byte chosen above. For "1234" in a
        // one-byte charset the length byte is 5.
        byte[] instruction = new byte[]{28,0x50,8,(byte)barCodeType,(byte)lineWidth,(byte)barCodePrintType,(byte)(dataByte.length+1),codeType};
        // Header and data go as two separate sends, and both must succeed for true.
        boolean instructionSent = Print_Send(instruction);
        bo = Print_Send(dataByte);

        if(instructionSent && bo){
            result=true;
        }
        return result;
    }
    /**
     * 将16进制字符串字符串转为byte[]
     * @param
     * @param
     * @return
     */
    private byte[] hexStringToBytes(String hexString) {
        // Null or empty input gives null, which Print_Send turns into false.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets the lower-case digits a to f map through charToByte.
        hexString = hexString.toUpperCase();
        // Two characters make one byte and an odd trailing character is dropped: "1a2" becomes
        // "1A2" and yields the single byte 0x1A.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble comes from the first character of the pair, the low nibble from the
            // second.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * 将16进制char字符转换为对应数值
     * @param c
     * @return byte
     */
    private byte charToByte(char c) {
        // A character's position in "0123456789ABCDEF" is its digit value; any other character
        // gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Opens printdata.txt on external storage for writing, replacing earlier contents, and stores
     * the streams in os and bos. If opening fails, the exception is dropped and both fields keep
     * what they had.
     */
    public  void initFile(){
        String FILE_NAME = "printdata.txt";//注意命名是.txt
        String path = Environment.getExternalStorageDirectory()+"/"
                + FILE_NAME;
        File  b=new File(path);
        try {
            os = new FileOutputStream(b);
              bos = new BufferedOutputStream(os);


        } catch (Exception e) {
           String c = e.toString();
        }
       

    }
    public void closeFile(){

          // Nothing to close when initFile could not open the file.
          if (bos == null) return;
          // If close throws, the fields are not cleared. Otherwise both become null, and a later
          // initFile or DSZPLLabelPrintBegin can open a new file.
          try {
            bos.close();
            os.close();
              bos = null;
            os = null;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**发送指令的步函数-----原始方式
     * @param
     * @return
     */
    public boolean Print_Send(byte[] data){
        // Nearly every command in the class ends here. It logs the payload length, then hands the
        // bytes to the transport chosen at construction. Null gives false without sending; a
        // zero-length array is passed on like any other.
        boolean result = false;
        if(data == null){
            mylog("Enter Print_Send() and the param = null \r\n"); 
            return false;
        }

        String string = "Enter Print_Send() and the paramLen="+data.length+"\r\n";
        mylog(string);

        // USB receives the array together with its length.
        if(cdevice == 0){
            result = mUsb.DSPrint(data,data.length);
            mylog("Print_Send() returned:"+result+"\r\n");
            return result;
        }else if(cdevice == 1){

            // Every Bluetooth send is followed by BT_done, whatever the send result.
            result = bt.BT_Send(data);
            BT_done();
            mylog("Print_Send() returned:"+result+"\r\n");
            return result;

        }else if(cdevice == 2){

            // Wi-Fi passes the bytes to WFSend unchanged.
            result = mWifiAdmin.WFSend(data);
            mylog("Print_Send() returned:"+result+"\r\n");
            return result;
        }

        // Reached only for a constructor flag outside 0 to 2.
        mylog("Print_Send() returned:false and the error is that printerType is not 012"+result+"\r\n");
        return result;
    }

    /**
     * 批量打印模板文字
     *
     */
    public boolean DSPrintTemplate(String[][] things) {
        // Each row is {x, y, text, horizontal scale, vertical scale}, all strings parsed with
        // Double.parseDouble. A non-number throws NumberFormatException, and an empty array fails
        // at things[0].
        int rownum = things.length; // 获得行数->循环次数
        // 传入纵向坐标参数
        boolean individual = DSAdvancePosition(Double.parseDouble(things[0][1]));// 第一个纵向坐标
        if (!individual) {
            return false;
        }

        for (int i = 0; i < rownum; i++) {// 打印对象循环
            // The first row only positions, scales and prints, because there is no earlier row to
            // compare with.
            if (i == 0) {
                boolean vertical = DSSetHPosition(Double.parseDouble(things[i][0]));// 第一个横向坐标
                boolean hand = DSScaleCharacters(Double.parseDouble(things[i][3]),
                        Double.parseDouble(things[i][4]));// 打印对象待处理的字体放大倍数
                boolean protogenesis = DSPrintData(things[i][2], false);// 打印文字
                // 判断所有的参数,若有一个错误,则返回false
                if (!vertical || !hand || !protogenesis) {
                    return false;
                }
                continue;
            }

            // Later rows move by the difference from the previous row's y. With y values 0.5, 1.0
            // and 1.0, the second row gets a carriage return and an advance of 0.5, and the third
            // prints on the same line.
            double positive = Double.parseDouble(things[i][1])
                    - Double.parseDouble(things[i - 1][1]);
            // Only a downward step moves the paper. A smaller y than the previous row is handled
            // like the same y, so rows are expected in ascending y order.
            if (positive > 0) {
                DSCarriageReturn();
                individual = DSAdvancePosition(positive);// 纵向坐标->相对移动函数->函数里面需要转换成点数//得到对应的点数

            } else {
                individual = true;// 表示纵向相同
            }
            boolean vertical = DSSetHPosition(Double.parseDouble(things[i][0]));// 横向坐标
            boolean hand = DSScaleCharacters(Double.parseDouble(things[i][3]),
                    Double.parseDouble(things[i][4]));// 打印对象待处理的字体放大倍数
            boolean protogenesis = DSPrintData(things[i][2], false);// 打印文字
            // 判断所有的参数,若有一个错误,则返回false
            if (!vertical || !individual || !hand
                    || !protogenesis) {
                return false;
            }

        }
        return true;
    }

    /**
     * 批量打印模板文字（画图方式）
     *
     * @param
     * @return
     */
    public boolean DSPrintTemplateImage(double paperLen, double paperWidth,
            String[][] brr, final int reverse) {
        // The margin and carriage return are sent before the reverse check, so even a rejected
        // call sends them.
        DSSetLeftMargin(0);
        DSCarriageReturn();
        if (!(reverse == 0 || reverse == 1)) {
            return false;
        }

        // This local bitmap hides the drawing-session field of the same name.
        Bitmap bitmap = null;
        int rownum = brr.length; // 获得行数

        // 准备好画布b，尺寸按180点/英寸换算并去掉页边距
        if (reverse == 0) {
            // reverse 0 trims 0.6 from the length and 0.2 from the width before scaling by 180:
            // paper 4 by 3 gives a 612 by 504 canvas.
            bitmap = Bitmap.createBitmap(
                    (int) ((paperLen - 0.6) * 180),
                    (int) ((paperWidth - 0.2) * 180), Bitmap.Config.ARGB_8888);
        } else if (reverse == 1) {
            // reverse 1 trims only 0.2 from the length: paper 4 by 3 gives 684 by 540.
            bitmap = Bitmap.createBitmap(
                    (int) ((paperLen - 0.2) * 180),
                    (int) (paperWidth * 180), Bitmap.Config.ARGB_8888);
        }

        // The canvas starts fully transparent and the paint keeps its default black. This matters
        // because DSPrintDrawImage turns alpha into dots, so only pixels the text covers become
        // print.
        final Canvas canvas = new Canvas(bitmap);
        final Paint mPaint = new Paint();


        try {
            // Each row is {x, y, text, text size}. x and y use the same units as the paper size,
            // and the size is in pixels.
            for (int i = 0; i < rownum; i++) {
                if (reverse == 0) {
                    double horizontal = Double.parseDouble(brr[i][0]);
                    double ordinate = Double.parseDouble(brr[i][1]);

                    // 文字大小
                    int size = Integer.parseInt(brr[i][3]);
                    mPaint.setTextSize(size);

                    // 去掉页边距后绘制文字
                    if (horizontal >= 0.6 && ordinate >= 0.2) {
                        // The baseline is moved down by the text size so that y names the top of
                        // the text. Items left of or above the trimmed margin are skipped, not
                        // clipped.
                        canvas.drawText(brr[i][2],
                                (float) ((horizontal - 0.6) * 180),
                                (float) ((ordinate - 0.2) * 180)
                                        + mPaint.getTextSize(), mPaint);
                    }

                } else if (reverse == 1) {
                    double horizontal = Double.parseDouble(brr[i][0]);
                    double ordinate = Double.parseDouble(brr[i][1]);

                    // 文字大小
                    int size = Integer.parseInt(brr[i][3]);
                    mPaint.setTextSize(size);

                    // 去掉页边距后绘制文字
                    if (horizontal >= 0.2) {
                        // For reverse 1 only x is tested against the margin, and y is used without
                        // a shift.
                        canvas.drawText(brr[i][2],
                                (float) ((horizontal - 0.2) * 180),
                                (float) (ordinate * 180)
                                        + mPaint.getTextSize(), mPaint);
                    }

                }

            }
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            System.out.println(e.toString());
            return false;
        }

        // 传入参数为画布宽高,打印图片
        if (reverse == 0) {
            // The chosen direction is written to the shared field and stays in force for later
            // text and image calls.
            direction = 0;
        } else if (reverse == 1) {
            direction = 1;
        } else {
            return false;
        }

        // The whole canvas goes out as one image from the left edge.
        boolean bresult = DSPrintDrawImage(0, 0, bitmap);

        if (!bresult) {
            return false;
        }

        return true;
    }




    /**
     * DSPrintData
     *  打印文字
     * @param text
     * @param format 是否为16进制字符串
     * @return true/false表示是否成功
     */
    public boolean DSPrintData(String text,boolean format){
        // Text mode and hex mode share one entry point. With format true the text is read as hex
        // digit pairs; with false it is encoded with mCharSet. A null text throws at the logging
        // line before any branch is reached.
        boolean result = false;

        String string = "Enter DSPrintData() and the paramLen="+text.length()+",hex="+format+"\r\n";
        mylog(string);

        if(cdevice == 0 ){

            // USB receives the text and the flag unchanged.
            result = mUsb.DSPrintData(text, format);
            mylog("DSPrintData() returned :"+result+"\r\n");
            return result;
        }else if(cdevice == 1){ 
            if(format == true){

                // An empty hex string yields null here, so the Bluetooth send returns false.
                result = Print_Send(hexStringToBytes(text));
                mylog("DSPrintData() returned :"+result+"\r\n");
                return result;
            }else{
                result = Print_Send(cCException(text));
                mylog("DSPrintData() returned :"+result+"\r\n");
                return result; 
            }

        }else if(cdevice == 2){
            if(format == true){

                // Wi-Fi hex data goes straight to WFSend and skips Print_Send and its logging;
                // Wi-Fi plain text still goes through Print_Send.
                result = mWifiAdmin.WFSend(hexStringToBytes(text));
                mylog("DSPrintData() returned :"+result+"\r\n");
                return result;
            }else{
                result = Print_Send(cCException(text));
                mylog("DSPrintData() returned :"+result+"\r\n");
                return result;
            }          
        } 

        mylog("DSPrintData() returned :"+result+" because wrong printer type.\r\n");
        return result;

    }

    /**
     * DSSetSpeedMode
     * 设置打印速度
     * @param step 速度调节参数
     * @return true/false表示是否成功
     */
    public boolean DSSetSpeedMode(int step){
        boolean result = false;
        mylog("Enter DSSetSpeedMode() and the param="+step+"\r\n");
        // Only steps 0, 1 and 2 are sent, as the three bytes 27, 120, step; anything else returns
        // false unsent.
        if(!(step == 0 || step == 1 || step == 2)){
            return result;
        }
        byte[] cmd = new byte[]{27,120,(byte)step};
        result = Print_Send(cmd);
        mylog("DSSetSpeedMode() returned :"+result+"\r\n");
        return result;

    }

//********************************************************************************************************************************************
    
    /**
     * DSReset
     * 软件重置方法
     * @return true/false表示是否成功
     */
    public boolean DSReset(){
        boolean result = false;
        mylog("Enter DSReset()\r\n");
        byte[] cmd = new byte[]{};
        result = Print_Send(cmd);
        mylog("DSReset() returned :"+result+"\r\n");
        return result;
    }
    /**
     * DSSetPageLenCmd
     *  设置是否许可页长命令的有效
     * @param no
     * @return true/false表示是否成功
     */
    public boolean DSSetPageLenCmd(boolean no){
        boolean 设置是否许可页长命令的有效 = false;
        mylog("Enter DSSetPageLenCmd() and the param="+no+"\r\n");
        byte[] cmd;
        if(no){
           cmd = new byte[]{};
            设置是否许可页长命令的有效 = Print_Send(cmd);
            mylog("DSSetPageLenCmd() returned :"+设置是否许可页长命令的有效+"\r\n");
            return 设置是否许可页长命令的有效;
        }else{
            cmd = new byte[]{};
            设置是否许可页长命令的有效 = Print_Send(cmd);
            mylog("DSSetPageLenCmd() returned :"+设置是否许可页长命令的有效+"\r\n");
            return 设置是否许可页长命令的有效;
        }

    }

//********************************************************************************************************************************************
    
    /**
     * DSSetPageLen
     *  设置Flash记忆整页中打印纸张Page的长度
     * @param l
     * @return true/false表示是否成功
     */
    public boolean DSSetPageLen(double l){
        boolean 设置Flash记忆整页中打印纸张Page的长度 = false;
        mylog("Enter DSSetPageLen() and the param="+l+"\r\n");
        int n = (int)(l*360);
        byte[] cmd = new byte[]{};
        设置Flash记忆整页中打印纸张Page的长度 = Print_Send(cmd);
        mylog("DSSetPageLen() returned :"+设置Flash记忆整页中打印纸张Page的长度+"\r\n");
        return 设置Flash记忆整页中打印纸张Page的长度;
    }
//********************************************************************************************************************************************
    
    /**
     * DSSetPageLenOnce
     * 暂时性设置打印纸张Page的长度
     * @param l
     * @return true/false表示是否成功
     */
    public boolean DSSetPageLenOnce(double l){
        boolean 暂时性设置打印纸张Page的长度 =false;
        mylog("Enter DSSetPageLenOnce() and the param="+l+"\r\n");
        int n = (int)(l*360);
        byte[] cmd = new byte[]{};
        暂时性设置打印纸张Page的长度 = Print_Send(cmd);
        mylog("DSSetPageLenOnce() returned :"+暂时性设置打印纸张Page的长度+"\r\n");
        return 暂时性设置打印纸张Page的长度;

    }
//********************************************************************************************************************************************
    
    /**
     * DSSetPaperCutCmd
     *  Set whether or not to allow the command of paper cutting length order take effect
     * @param no
     * @return true/false表示是否成功
     */
    public boolean DSSetPaperCutCmd(boolean no){

        boolean 设置页长度切纸 =false;
        mylog("Enter DSSetPaperCutCmd() and the param="+no+"\r\n");
        byte[] cmd ;
        if(no){
            cmd = new byte[]{};
            设置页长度切纸 = Print_Send(cmd);
            mylog("DSSetPaperCutCmd() returned :"+设置页长度切纸+"\r\n");
            return 设置页长度切纸;
        }else{
            cmd = new byte[]{};
            设置页长度切纸 =Print_Send(cmd);
            mylog("DSSetPaperCutCmd() returned :"+设置页长度切纸+"\r\n");
            return 设置页长度切纸;
            

        }

    }

//********************************************************************************************************************************************
    
    /**
     * DSSetPaperThreshold
     * 设置左右两侧缺纸检测的电压阈值
     * @param ld 左界面电压
     * @param rd 右界面电压
     * @return true/false表示是否成功
     */
    public boolean DSSetPaperThreshold(double ld,double rd){
        boolean 设置缺纸阀值 = false;
        // Both voltages must lie strictly between 0 and 3.3; 0 and 3.3 themselves are refused.
        if(ld>=3.3 || ld<=0 || rd>=3.3 || rd<=0 ){
            return false;
        }
        // Maps a voltage onto 0 to 1023: 1.0 gives (int)(1024 / 3.3) = 310.
        int v = (int)(ld*1024/3.3d);
        int w = (int)(rd*1024/3.3d);
        System.out.println((byte)v+" "+(byte)(v >> 8)+" "+(byte)w+" "+(byte)(w >> 8));
        // Four value bytes follow 29, 4, 8, each value low byte first: 310 goes as 0x36, 0x01,
        // followed by the right-side value in the same form.
        byte[] cmd = new byte[]{ 29,4,8,(byte)v,(byte)(v >> 8),(byte)w,(byte)(w >> 8) };
        设置缺纸阀值 = Print_Send(cmd);
        return 设置缺纸阀值;
    }

//********************************************************************************************************************************************
    
    /**
     * DSPaperForward
     * 纸页相对正向前进
     * @param l
     * @return true/false表示是否成功
     */
    public boolean DSPaperForward(double l){
        boolean 纸页前移 = false;
        int n = (int)(l*360);
        //看看有没有超过最大值和小于最小值，未实现
        byte[] cmd = new byte[]{};
        纸页前移 = Print_Send(cmd);
        return 纸页前移;
    }
//********************************************************************************************************************************************
    
    /**
     * DSPaperBackward
     * 纸页相对逆向前进
     * @param l
     * @return true/false表示是否成功
     */
    public boolean DSPaperBackward(double l){
        boolean 纸页后移 = false;
        int n = (int)(l*360);
        byte[] cmd = new byte[]{};
        纸页后移 =Print_Send(cmd);
        return 纸页后移;

    }
//********************************************************************************************************************************************
        
    /**
     * DSPaperBacklast
     * 纸页相对回退到最后绝对位置
     * @return true/false表示是否成功
     */
    public boolean DSPaperBacklast(){
        boolean 返回到最后位置 = false;
        byte[] cmd = new byte[]{};
        返回到最后位置 =Print_Send(cmd);
        return 返回到最后位置;
    }

	public boolean DSSetLineSpace(double rval) {
		int line_180 = 0;
		mylog("Enter DSSetLineSpace() and the param=" + rval + "\r\n");
		// line_180 caps the value at 255, so spacings above roughly 1.42 are refused: 1.5 gives
		// 270 and returns false.
		line_180 = (int) (180 * rval);
		int line_lf_value = (int) (360 * rval);
		// Any rval whose 360 multiple truncates to 45, such as 0.125, takes this branch before the
		// 255 test.
		if (line_lf_value == 45) {
			boolean result = Print_Send(new byte[] {});
			mylog("DSSetLineSpace() returned :" + result + "\r\n");
			return result;
		}
		if (line_180 > 255) {
			mylog("DSSetLineSpace() returned :false because param too big\r\n");
			return false;
		}
		boolean result = Print_Send(new byte[] {});
		mylog("DSSetLineSpace() returned :" + result + "\r\n");
		return result;
	}

	public boolean DSSetLeftMargin(int rmargin) {
		mylog("Enter DSSetLeftMargin() and the param=" + rmargin + "\r\n");
		// Only values above 50 are refused; negative margins pass this test.
		if (rmargin > 50) {
			return false;
		} else {
			boolean result = Print_Send(new byte[] {});
			mylog("DSSetLeftMargin() returned :" + result + "\r\n");
			return result;
		}
	}

	public boolean DSSetHPosition(double rposition) {
		mylog("Enter DSSetHPosition() and the param=" + rposition + "\r\n");
		// Scaled by 60, so positions up to 300, which is 5 inches, take the single-send branch.
		int lposition = (int) (rposition * 60);
		if (lposition <= 300) {
			boolean result = Print_Send(new byte[] {});
			mylog("DSSetHPosition() returned :" + result + "\r\n");
			return result;
		} else {
			boolean result = false, result2 = true;
			result = Print_Send(new byte[] {});
			int nextra = 0;
			// 超出5英寸的部分按每英寸180点分段移动
			nextra = (int) ((rposition - 5) * 180);
			// Past 5 inches the rest is counted by 180 and sent in whole-inch steps plus a
			// remainder: 7.25 gives nextra 405, two inch steps and nleft 45, so four sends in all.
			int inches = nextra / 180;
			int nleft = nextra % 180;
			// A failed inch step ends the method at once. The first send's result and the
			// remainder's result are combined only at the end.
			for (int i = 0; i < inches; i++) {
				if (!Print_Send(new byte[] {})) {
					mylog("DSSetHPosition() returned :false" + 1 + "\r\n");
					return false;
				}
			}
			if (nleft > 0) {
				result2 = Print_Send(new byte[] {});
			}
			mylog("DSSetHPosition() returned :" + (result && result2) + "\r\n");
			if (result == true && result2 == true) {
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * 设置字符间距
	 * 
	 * @param mSpacing
	 *            字符间距 特别注明：0<=字符间距<=17
	 * @return : 打印结果
	 */

	public boolean DSSetCharSpace(double mSpacing) {

		if (mSpacing > 17 || mSpacing < 0) {
			return false;
		}
		// Millimetres to 180ths of an inch, truncated: 2 gives 14, and the upper limit 17 gives
		// 120, so the value fits one byte.
		int dotSpacing = (int) (mSpacing / 25.4 * 180);
		byte[] cmd = { 0x1C, 0x53, 0x00, (byte) dotSpacing };
		return Print_Send(cmd);
	}

	/**
	 * 设置默认的字符间距
	 * 
	 * @return : 打印结果
	 */

	public boolean DSSetCharSpaceDefault() {
		return Print_Send(new byte[] {});
	}

	public boolean DSSetFontBold(boolean blbold) {
		if (blbold) {
			return Print_Send(new byte[] {});
		} else {
			return Print_Send(new byte[] {});
		}
	}

	public boolean DSSetFontItalic(boolean blitalic) {
		if (blitalic) {
			return Print_Send(new byte[] {});
		} else {
			return Print_Send(new byte[] {});
		}
	}

	public boolean DSScaleCharacters(double rhorizontal, double rvertical) {
		boolean result = true;

		// Negative factors and factors above 4 are refused before scaling.
		if (rhorizontal > 4 || rvertical > 4 || rhorizontal < 0
				|| rvertical < 0) {
			return false;
		}
		// Factors scale by 24: 1.5 gives 36 and 4 gives 96.
		int horizontal = (int) (rhorizontal * 24) & 0xff;
		int vertical = (int) (rvertical * 24) & 0xff;
		// Only the pair 0, 0 takes this branch. A zero on just one axis falls through to the range
		// test below and is refused.
		if (horizontal == 0x00 && vertical == 0x00) {
			return Print_Send(new byte[] {});
		} else {
			// Both values must lie from 8 to 96, so each factor needs to be about a third or more:
			// 0.2 becomes 4 and is refused.
			if ((horizontal >= 0x08 && horizontal <= 0x60)
					&& (vertical >= 0x08 && vertical <= 0x60)) {
				// The vertical value comes before the horizontal one in the command.
				byte cmd[] = new byte[] { 0x1C, 0x65, (byte) vertical,
						(byte) horizontal };
				result = Print_Send(cmd);
			} else {
				return false;
			}
		}

		return result;
	}

	public boolean DSSetLocation(double rhorizontal, double rvertical) {
		boolean result = true;
		mylog("Enter DSSetLocation() and the params=" + rhorizontal + ","
				+ rvertical + "\r\n");
		// Negative coordinates are refused before any movement.
		if (rhorizontal < 0 || rvertical < 0) {
			return false;
		}

		// Vertical first: DSAdvancePosition moves down, then DSSetHPosition sets the column. A
		// failed advance skips the horizontal step.
		result = DSAdvancePosition(rvertical);
		if (result == false) {
			mylog("DSSetLocation() returned :false" + "\r\n");
			return false;
		} else {
			result = DSSetHPosition(rhorizontal);
		}
		mylog("DSSetLocation() returned :" + result + "\r\n");
		return result;
	}

	public boolean DSAdvancePosition(double raxis) {
		mylog("Enter DSAdvancePosition() and the params=" + raxis + "\r\n");
		// Scaled by 180. Amounts above 255 get laxis / 255 extra sends before the final one, so
		// 3.0, which is 540, makes three sends.
		int laxis = (int) (raxis * 180);
		if (laxis > 255) {
			for (int i = 0; i < laxis / 255; i++) {
				if (Print_Send(new byte[] {})) {
				} else {
					return false;
				}
			}
		}
		return Print_Send(new byte[] {});
	}

	public boolean DSReversePosition(double raxis) {
		mylog("Enter DSReversePosition() and the params=" + raxis + "\r\n");
		// Mirrors DSAdvancePosition for the opposite direction, with the same 255 split.
		int laxis = (int) (raxis * 180);
		if (laxis > 255) {
			for (int i = 0; i < laxis / 255; i++) {
				if (Print_Send(new byte[] {})) {
				} else {
					return false;
				}
			}
		}
		return Print_Send(new byte[] {});
	}

	public boolean DSFormFeed() {
		mylog("Enter DSFormFeed()\r\n");
		boolean result = Print_Send(new byte[] {});
		mylog("DSFormFeed() returned :" + result + "\r\n");
		return result;
	}

	public boolean DSCarriageReturn() {
		mylog("Enter DSCarriageReturn()\r\n");
		boolean result = Print_Send(new byte[] {});
		mylog("DSCarriageReturn() returned :" + result + "\r\n");
		return result;
	}

	public boolean DSLineFeed() {
		mylog("Enter DSLineFeed()\r\n");
		boolean result = Print_Send(new byte[] {});
		mylog("DSLineFeed() returned :" + result + "\r\n");
		return result;
	}

	/**
	 * Only types 0, 1 and 2 reach a send; any other value returns false unsent.
	 */
	public boolean DSCutPaper(int rtype) {
		switch (rtype) {
		case 0:
			return Print_Send(new byte[] {});
		case 1:
			return Print_Send(new byte[] {});
		case 2:
			return Print_Send(new byte[] {});
		default:
			return false;
		}
	}

	/**
	 * 设置切刀切纸
	 * 
	 * @param mTemplateHeightMM
	 *            模板高度 特别注明：必须大于0
	 * @param mIsCutLabel
	 *            true或false
	 * @return : 打印结果
	 */
	public boolean DSZPLSetCutter(int mTemplateHeightMM, boolean mIsCutLabel) {
		// A height of 0 or less is refused. Otherwise both branches send the height as decimal
		// text through DSPrintData.
		if (mTemplateHeightMM <= 0) {
			return false;
		}
		if (mIsCutLabel) {
			return DSPrintData("" + mTemplateHeightMM + "", false);
		} else {
			return DSPrintData("" + mTemplateHeightMM + "", false);
		}
	}

	/**
	 * 设置纸张偏移
	 * 
	 * @param mDecayLength
	 *            偏移长度
	 * @return : 打印结果
	 */
	public boolean DSZPLSetPaperOffset(double mDecayLength) {
		// Converts to dots at mDPI, truncated, and sends the number's decimal digits: 0.5 at 203
		// gives 101.
		int lDecayLength = (int) (mDecayLength * mDPI);// 像素换算
		return Print_Send(cCException("" + lDecayLength + ""));
	}

	/**
	 * 打印文字信息
	 * 
	 * @param mHorizontal
	 *            横向区域位置
	 * @param mVertical
	 *            竖向区域位置
	 * @param mTypeface 字体库类型
	 * @param mTypefaceBold 是否加粗
	 * @param mFont
	 *            字体大小
	 * @param mValue
	 *            打印字符串
	 * @return : 打印结果
	 */
	public boolean DSZPLPrintTextLine(double mHorizontal, double mVertical,
			Typeface mTypeface, boolean mTypefaceBold, int mFont, String mValue) {

		int lhorizontal = (int) (mDPI * mHorizontal);// 像素换算
		int lvertical = (int) (mDPI * mVertical);// 像素换算
		// 横坐标与竖坐标范围（0-32000）
		if (lhorizontal < 0 || lhorizontal > 32000 || lvertical < 0
				|| lvertical > 32000) {
			return false;
		}

		// 开始打印文字
		int Height = 5 + mFont;
		int Weight = mValue.length() * mFont;
		// Empty text or a font size below 1 leaves no bitmap to draw.
		if (Weight < 1) {
			return false;
		}
		Bitmap LDrawTextBitmap = Bitmap.createBitmap(Weight, Height,
				Bitmap.Config.ARGB_8888);

		Canvas mCanvas = new Canvas(LDrawTextBitmap);

		Paint mPainter = new Paint();
		// 字体大小

		mPainter.setTextSize(mFont);

		// 字体
		if (mTypeface == null) {
			mTypeface = Typeface.DEFAULT;
		}

		if (mTypefaceBold) {
			mPainter.setTypeface(Typeface.create(mTypeface, Typeface.BOLD));
		} else {
			mPainter.setTypeface(Typeface.create(mTypeface, Typeface.NORMAL));
		}
		mCanvas.drawText(mValue, 0, mFont, mPainter);
		mCanvas.save();
		mCanvas.restore();

		Bitmap mLabelBMP = createMatrixImage(LDrawTextBitmap,
				direction * 90);

		// ////////判断位图是否合理,主要判断其宽度是否是8的倍数
		int lwidth = mLabelBMP.getWidth();
		int lheight = mLabelBMP.getHeight();
		if ((lwidth % 8) != 0) {
			lwidth = (lwidth / 8 + 1) * 8;
		}
		// ////////位图取模流程,像素值非0则该位取1
		int lwidth1 = lwidth / 8;
		int databytelength = lwidth * lheight / 8;
		byte[] ldata = new byte[databytelength];
		int lactwidth = lwidth;// 实际字符内容宽度

		lactwidth = (direction == 0 || direction == 2) ? mValue.length()
				* mFont : Height;

		int i = 0, n = 0;
		for (i = 0; i < lheight; i++) {// 遍例
			for (n = 0; n < lwidth; n += 8) {// 遍例
				int bits = 0;
				if (n == (lwidth - 8)) {
					bits = ((n + 1) < lactwidth && (mLabelBMP.getPixel((n + 1),
							i) != 0) ? 1 : 0) << 6
							| (((n + 2) < lactwidth && (mLabelBMP.getPixel(
									(n + 2), i) != 0) ? 1 : 0) << 5)
							| (((n + 3) < lactwidth && (mLabelBMP.getPixel(
									(n + 3), i) != 0) ? 1 : 0) << 4)
							| (mLabelBMP.getPixel(n, i) != 0 ? 1 : 0) << 7
							| (((n + 4) < lactwidth && (mLabelBMP.getPixel(
									(n + 4), i) != 0) ? 1 : 0) << 3)
							| (((n + 5) < lactwidth && (mLabelBMP.getPixel(
									(n + 5), i) != 0) ? 1 : 0) << 2)
							| (((n + 6) < lactwidth && (mLabelBMP.getPixel(
									(n + 6), i) != 0) ? 1 : 0) << 1)
							| (((n + 7) < lactwidth && (mLabelBMP.getPixel(
									(n + 7), i) != 0) ? 1 : 0));
				} else {
					bits = (mLabelBMP.getPixel(n, i) != 0 ? 1 : 0) << 7
							| (mLabelBMP.getPixel((n + 1), i) != 0 ? 1 : 0) << 6
							| (mLabelBMP.getPixel((n + 2), i) != 0 ? 1 : 0) << 5
							| (mLabelBMP.getPixel((n + 3), i) != 0 ? 1 : 0) << 4
							| (mLabelBMP.getPixel((n + 4), i) != 0 ? 1 : 0) << 3
							| (mLabelBMP.getPixel((n + 5), i) != 0 ? 1 : 0) << 2
							| (mLabelBMP.getPixel((n + 6), i) != 0 ? 1 : 0) << 1
							| (mLabelBMP.getPixel((n + 7), i) != 0 ? 1 : 0);
				}
				ldata[i * lwidth1 + (n / 8)] = (byte) bits;
			}
		}

		// ////////结束取模
		// ////发送打印数据TEXT
		String jcIp = "" + databytelength + "," + lwidth1 + ",";
		String jcTemp = "" + lhorizontal + "," + lvertical + "";
		boolean succ1 = false, succ2 = false, succ3 = false;
		succ1 = Print_Send(cCException(jcIp));

		try {
			succ2 = Print_Send(Z64coder.encode(ldata, 0, ldata.length));
		} catch (IOException e) {
			System.out.println(e.toString());
		}

		succ3 = Print_Send(cCException(jcTemp));

		if (succ1 == true && succ2 == true && succ3 == true) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置打印纸张长度
	 * 
	 * @param page_height
	 *            模板长度 特别注明：换算后的点数须在1到4466之间
	 * @return : 打印结果
	 */

	public boolean SetPageLength(double page_height) {

		int lpage_height = (int) (page_height * mDPI);// 像素换算

		if (lpage_height > 4466 || lpage_height < 1) {
			return false;
		}
		return Print_Send(cCException("" + lpage_height + ""));
	}

	public boolean DSSetDirection(int rdirection) {
		String Command = "";
		switch (rdirection) {
		case 0x00:
			Command = "";
			direction = 0;
			break;
		case 0x01:
			Command = "";
			direction = 1;
			break;
		case 0x02:
			Command = "";
			direction = 2;
			break;
		case 0x03:
			Command = "";
			direction = 3;
			break;
		default:
			Command = "";
			direction = 0;
			break;
		}
		return Print_Send(cCException(Command));
	}

	public boolean DSPrintHex(byte[] rstring) {
		return Print_Send(rstring);
	}

	public boolean PrintText(int mPrintType, int rformat, double rhorizontal,
			double rvertical, int rcolumn, int rline, String rstring) {
		if (mPrintType == 0) {
			String format;
			if (rformat >= 0 && rformat <= 9) {
				format = "0" + rformat;
			} else if (rformat >= 10 && rformat <= 30) {
				format = "" + rformat;
			} else {
				return false;
			}

			if ((int) (mDPI * rhorizontal) < 0
					|| (int) (mDPI * rhorizontal) > 32000
					|| (int) (mDPI * rvertical) < 0
					|| (int) (mDPI * rvertical) > 32000) {
				return false;
			}

			String horizontal = "" + (int) (mDPI * rhorizontal);

			String vertical = "" + (int) (mDPI * rvertical);
			if (rcolumn < 1 || rcolumn > 10 || rline < 1 || rline > 10) {
				return false;
			}

			// 列、行换算为点数
			String column = "" + (12 + ((rcolumn - 1) * 24));

			String line = "" + (12 + ((rline - 1) * 24));

			String cmdData = "" + format + "" + horizontal + "," + vertical
					+ "" + column + "," + line + "" + rstring + "";

			if (Print_Send(cCException(cmdData))) {
				return true;
			} else {
				return false;
			}
		} else if(mPrintType == 1){
			String format;
			if (rformat >= 0 && rformat <= 9) {
				format = "0" + rformat;
			} else if (rformat >= 10 && rformat <= 30) {
				format = "" + rformat;
			} else {
				System.out.println(1);
				return false;
			}

			if ((int) (203.0 * rhorizontal) < 0
					|| (int) (203.0 * rhorizontal) > 32000
					|| (int) (203.0 * rvertical) < 0
					|| (int) (203.0 * rvertical) > 32000) {
				System.out.println(2);
				return false;
			}

			String horizontal = "" + (int) (203.0 * rhorizontal);

			String vertical = "" + (int) (203.0 * rvertical);
			if (rcolumn < 1 || rcolumn > 10 || rline < 1 || rline > 10) {
				return false;
			}

			// 列、行换算为点数
			String column = "" + (12 + ((rcolumn - 1) * 24));

			String line = "" + (12 + ((rline - 1) * 24));

			String cmdData = "" + format + "" + horizontal + "," + vertical
					+ "" + column + "," + line + "" + rstring + "";
			boolean result;
			try {
				result = Print_Send(cmdData.getBytes(""));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			if (result) {
				return true;
			}else {
				return false;
			}
		} else if (mPrintType == 2) {// 开始标签
			if (!DSZPLLabelStart()) {
				return false;
			}
			return true;
		} else if (mPrintType == 3) {// 结束标签
			if (!DSZPLLabelEnd()) {
				return false;
			}
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 设置条形码默认参数
	 * 
	 * @param rbarwidth
	 *            条码参数1
	 * @param rbarratio
	 *            条码参数2
	 * @return : 打印结果
	 */
	public boolean DSSetBarcodeDefaults(int rbarwidth, double rbarratio) {
		DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
		String Command = "" + rbarwidth + "," + df.format(rbarratio) + ","
				+ "" + 10 + "";
		return Print_Send(cCException(Command));
	}

	/**
	 * 生成Code128条形码命令
	 * 
	 * @param mUnderlineText
	 *            是否需要条形下的文本 ：True or False
	 * @param mCheckFlag
	 *            是否需要校验位 ： True Or False
	 * 
	 * @return : 条形码命令
	 */
	private byte[] generateCode128CMD(int mBarFontCount, double mBarHorizontal,
			double mBarVertical, double rbarvertical, int mBarAreaHorizontal,
			int mBarAreaVertical, boolean mUnderlineText, boolean mCheckFlag,
			String mBarText) {
		// 选择字体类型,超出范围时使用30
		String nbarfonttype;
		if (mBarFontCount >= 0 && mBarFontCount <= 9) {
			nbarfonttype = "0" + mBarFontCount;
		} else if (mBarFontCount >= 10 && mBarFontCount <= 30) {
			nbarfonttype = "" + mBarFontCount;
		} else {
			nbarfonttype = "30";
		}

		// 坐标任一超出范围时均置0
		int lhorizontal = (int) (mBarHorizontal * mDPI);
		int lvertical = (int) (mBarVertical * mDPI);
		String nnsbarwidth = "0";
		String nnsbarheight = "0";
		if (lhorizontal >= 0 && lhorizontal <= 32000 && lvertical >= 0
				&& lvertical <= 32000) {
			nnsbarwidth = "" + lhorizontal;
			nnsbarheight = "" + lvertical;
		}
		int nvalue = (int) (rbarvertical * mDPI);
		if (nvalue < 1 || nvalue > 32000) {
			nvalue = 80;
		}
		String nnbarcodeheight = "" + nvalue + "";
		String nUnderlineText = "",
		nCheckWay = "";

		if (mUnderlineText == false) { // 不打印文本
			nUnderlineText = "";
		} else { // 打印文本
			nUnderlineText = "";
		}
		if (mCheckFlag == true) { // 需要校验位
			nCheckWay = "";
		} else { // 不需要校验位
			nCheckWay = "";
		}

		String strCmdTxt = "";
		if (mBarAreaHorizontal >= 10 && mBarAreaHorizontal <= 32000
				&& mBarAreaVertical >= 10 && mBarAreaVertical <= 32000) {
			strCmdTxt = strCmdTxt + "" + mBarAreaHorizontal + ","
					+ mBarAreaVertical + "";
		}
		strCmdTxt = strCmdTxt + "" + nbarfonttype + "" + nnsbarwidth + ","
				+ nnsbarheight + "" + nnbarcodeheight + "," + nUnderlineText
				+ "," + nCheckWay + "" + mBarText + "";

		return cCException(strCmdTxt);
	}

	/**
	 * 打印Code128条形码
	 * 
	 * @param mPrintType
	 *            打印类型
	 * @param mBarFontCount
	 *            字体
	 * @param mBarHorizontal
	 *            横向区域位置
	 * 
	 * @param mBarVertical
	 *            竖向区域位置
	 * @param rbarvertical
	 *            条码高度
	 * @param mUnderlineText
	 *            是否需要条形下的文本 ：True or False
	 * @param mCheckFlag
	 *            是否需要校验位 ： True Or False
	 * @param mBarText
	 *            打印字符串
	 * @return : 打印结果
	 */
	public boolean PrintCode128(int mPrintType, int mBarFontCount,
			double mBarHorizontal, double mBarVertical, double rbarvertical,
			boolean mUnderlineText, boolean mCheckFlag, String mBarText) {
		if (mPrintType == 0) {
			return Print_Send(generateCode128CMD(mBarFontCount, mBarHorizontal,
					mBarVertical, rbarvertical, 0, 0, mUnderlineText,
					mCheckFlag, mBarText));
		} else if (mPrintType == 1) {
			if (!DSZPLLabelStart()) {
				return false;
			} else {
				if (!Print_Send(generateCode128CMD(mBarFontCount,
						mBarHorizontal, mBarVertical, rbarvertical, 0, 0,
						mUnderlineText, mCheckFlag, mBarText))) {
					return false;
				}
			}
			if (!DSZPLLabelEnd()) {
				return false;
			}
			return true;
		} else if (mPrintType == 2) {// 开始标签
			return DSZPLLabelStart();
		} else if (mPrintType == 3) {// 结束标签
			return DSZPLLabelEnd();
		} else {
			return false;
		}

	}

	/**
	 * 打印Code128条形码
	 * 
	 * @param mPrintType
	 *            打印类型
	 * @param mBarFontCount
	 *            字体
	 * @param mBarHorizontal
	 *            横向区域位置
	 * 
	 * @param mBarVertical
	 *            竖向区域位置
	 * @param rbarvertical
	 *            条码高度
	 * @param mBarAreaHorizontal
	 *            条码区域水平位置
	 * @param mBarAreaVertical
	 *            条码区域垂直位置
	 * @param mUnderlineText
	 *            是否需要条形下的文本 ：True or False
	 * @param mCheckFlag
	 *            是否需要校验位 ： True Or False
	 * @param mBarText
	 *            打印字符串
	 * @return : 打印结果
	 */
	public boolean PrintCode128(int mPrintType, int mBarFontCount,
			double mBarHorizontal, double mBarVertical, double rbarvertical,
			int mBarAreaHorizontal, int mBarAreaVertical,
			boolean mUnderlineText, boolean mCheckFlag, String mBarText) {

		if (mPrintType == 0) {
			return Print_Send(generateCode128CMD(mBarFontCount, mBarHorizontal,
					mBarVertical, rbarvertical, mBarAreaHorizontal,
					mBarAreaVertical, mUnderlineText, mCheckFlag, mBarText));
		} else if (mPrintType == 1) {
			if (!DSZPLLabelStart()) {
				return false;
			} else {
				if (!Print_Send(generateCode128CMD(mBarFontCount,
						mBarHorizontal, mBarVertical, rbarvertical,
						mBarAreaHorizontal, mBarAreaVertical, mUnderlineText,
						mCheckFlag, mBarText))) {
					return false;
				}
			}
			if (!DSZPLLabelEnd()) {
				return false;
			}
			return true;
		} else if (mPrintType == 2) {// 开始标签
			return DSZPLLabelStart();
		} else if (mPrintType == 3) {// 结束标签
			return DSZPLLabelEnd();
		} else {
			return false;
		}
	}

	/**
	 * 打印直线
	 * 
	 * @param mType
	 *            打印类型 RECTANGLE =0, BOX=1, STARTLABEL = 2, ENDLABEL = 3
	 * @param mStartX
	 *            直线开始位置
	 * 
	 * @param mStartY
	 *            直线开始位置
	 * @param mEndX
	 *            直线结束位置
	 * @param mEndY
	 *            直线结束位置
	 * @return : 打印结果
	 */
	public boolean Print_HLine(int mType, double mStartX, double mStartY,
			double mEndX, double mEndY) {
		boolean result = true;
		int lstartx = (int) (mStartX * mDPI);// 像素换算
		int lstarty = (int) (mStartY * mDPI);// 像素换算
		int lendx = (int) (mEndX * mDPI);// 像素换算
		int lendy = (int) (mEndY * mDPI);// 像素换算
		final int RECTANGLE = 0, BOX = 1, STARTLABEL = 2, ENDLABEL = 3;
		switch (mType) {
		case RECTANGLE:
			if (lstartx < 0 || lstartx > 32000 || lstarty < 0
					|| lstarty > 32000 || lendx < 1 || lendx > 32000
					|| lendy < 1 || lendy > 32000) {
				return false;
			}

			String cmdRW = "" + lstartx + "," + lstarty + "" + lendx + ",0,"
					+ lendy + "";
			if (!Print_Send(cCException(cmdRW))) {
				return false;
			}
			break;
		case BOX:
			if (lstartx < 0 || lstartx > 32000 || lstarty < 0
					|| lstarty > 32000 || lendx < 1 || lendx > 32000
					|| lendy < 1 || lendy > 32000) {
				return false;
			}
			String cmdBOX = "" + lstartx + "," + lstarty + "" + lendx + ",0,"
					+ lendy + "";
			if (!Print_Send(cCException(cmdBOX))) {
				return false;
			}
			break;
		case STARTLABEL:
			return DSZPLLabelStart();
		case ENDLABEL:
			if (!Print_Send(cCException(""))) {
				return false;
			}
			break;
		default:
			return false;
		}

		return result;
	}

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
                if (Width < 1 || Width > 32000) {
                    return false;
                }
                if (Height < 1 || Height > 32000) {
                    return false;
                }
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
                if (nLevel < 0 || nLevel > 30) {
                    return false;
                }
                if (nErrAdjustLevel != 'H' && nErrAdjustLevel != 'Q'
                        && nErrAdjustLevel != 'M' && nErrAdjustLevel != 'L') {
                    return false;
                }
                // ^FH\ makes the printer decode \hh hex escapes. Escaping \, ^ and ~ keeps content
                // from being decoded or read as ZPL commands. This needs a non-null str.
                str = str.replace("\\", "\\5C");
                str = str.replace("^", "\\5E");
                str = str.replace("~", "\\7E");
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
                str = str.replace("\\", "\\5C");
                str = str.replace("^", "\\5E");
                str = str.replace("~", "\\7E");
                String Data = "^XA~SD" + nLevel + "^LH0,0" + "^FO" + X + "," + Y + "," + 0 +
                        "^BQN,2,5,L^FH\\^FD" + nErrAdjustLevel + "A," + str + "^FS^XZ";
                boolean sent = Print_Send(cCException(Data));
                System.out.println("QR数据：" + Data + ";返回结果:" + sent);
                if (!sent) {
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
                    qrBitmap = EncodingHandler.createQRCode(content, (int) (mDPI * height));
                    x = (int) (mDPI * x);
                    y = (int) (mDPI * y);
                    return DSZPLPrintDrawImage((int) x, (int) y, qrBitmap);

                case 1: //单独打印一个二维码标签
                    qrBitmap = EncodingHandler.createQRCode(content, (int) (mDPI * height));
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
            for (int i = 0; i < m; i++) {
                Print_Send(new byte[]{27, 74, (byte) 0xFF});
            }
        }
        if (shigh > 255) shigh = shigh % 255;
        Print_Send(new byte[]{27, 74, (byte) shigh});

        long i = 0, j = 0, k = 0;
        long sizeofcolortable = 0;
        long lineByte = 0;
        BITMAPHEAD sbitHeaderFile = BITMAPHEAD.getbitmaphead();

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
                for (k = 0; k < 8; k++) {
                    //处理一个字节
                    byte blue = bmpdata[(int) (2 + i * lineByte + j * 3)];
                    byte green = bmpdata[(int) (1 + i * lineByte + j * 3)];
                    byte red = bmpdata[(int) (0 + i * lineByte + j * 3)];

                    averagevalue = ((red & 0xFF) + (green & 0xFF) + (blue & 0xFF)) / 3; //取RGB的平均值

                    if (averagevalue >= 128) { //0 黑 255 白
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
        byte ESC_n[] = new byte[]{ESC, 74, 24, cr};
        int xPosition = (int) (60 * x);
        byte ESC_X[] = new byte[]{ESC, 36, (byte) ((xPosition) & 0x00ff), (byte) (((xPosition) & 0xff00) >> 8)};

        wwidth = pixData.length / sbitHeaderFile.biHeight;

        int columnCount = wwidth * 8;
        int bandCount;
        if (sbitHeaderFile.biHeight % 24 == 0) {
            bandCount = (byte) (sbitHeaderFile.biHeight / 24);
        } else {
            bandCount = (byte) (sbitHeaderFile.biHeight / 24) + 1;
        }

        System.out.println("$$$V bytes=" + bandCount);
        nL_nH[0] = (byte) ((columnCount) & 0x00ff);
        nL_nH[1] = (byte) (((columnCount) & 0xff00) >> 8);

        // Each band is laid out as ESC * 39 nL nH, then columnCount columns of 3 bytes each, then
        // ESC J 24 CR. The buffer is sized exactly for that, and it is reused for every band.
        byte[] rData = new byte[columnCount * 3 + ESC_Star.length + 1 + nL_nH.length + ESC_n.length];
        int rcount = 0;
        a = pixData.length;
        byte[] xData = new byte[8 * 3];

        for (int band = 0; band < bandCount; band++) {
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
                for (k = 0; k < 24; k++) //构成一个8x24的矩阵
                {
                    if (band * 24 * wwidth + k * wwidth + i >= a)
                        xData[(int) k] = 0;
                    else
                        xData[(int) k] = pixData[(int) (band * 24 * wwidth + k * wwidth + i)];
                }

                //将24行横向点阵转换为纵向的列数据
                byte[] vData = new byte[8 * 3];
                for (int col = 0; col < 8; col++) {
                    for (int n = 0; n < 3; n++) {
                        byte packed = 0;
                        for (int bit = 0; bit < 8; bit++) {
                            packed |= (byte) ((xData[n * 8 + bit] & 1 << 7 - col) << col >> bit);
                        }
                        vData[col * 3 + n] = packed;
                    }
                    for (int n = 0; n < 3; n++) {
                        rData[rcount] = vData[col * 3 + n];
                        rcount++;
                    }
                }

            }


            for (int ll = 0; ll < ESC_n.length; ll++) {
                rData[rcount] = ESC_n[ll];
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
        int nByteCount = this.cCException(str).length;

        switch (nRow) {
            case 0:	//首行
                switch (nCol) {
                    case 0:	//首列
                        headData = "┏";
                        midData = "┃";
                        tailData += "┣";
                        for (int i = 0; i < nColCount; ++i) {
                            headData += "━";
                            tailData += "━";
                        }
                        if (nColCount < width) {
                            headData += "┳";
                        } else if (nColCount == width) {
                            headData += "┓\r\n";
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




public boolean DSAddMultipleCell(int vAlign, int hAlign, int cellWidth, int textAlign, int vAlign2, String data){
     int textlen=0;   //保存输入的数据长度

    //使用Try、Catch捕获编码异常
    try {
        textlen=data.getBytes("GB2312").length;
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
    }
    if(javaBean!=null) {
        javaBean=null;
    }
    javaBean=new JavaBean();
    switch (vAlign){
            //下面为表格第一行的打印格式
            case 0:
                switch (hAlign){
                    //该行第一个单元格
                    case 0: {
                        if(textlen>cellWidth*2){
                            if(!hasSecond){
                                hasSecond=true;
                            }
                            int num=0;
                            if(textlen%(cellWidth*2)==0){
                                num=textlen/(cellWidth*2)-1;
                            }else{
                                num= (int) Math.floor(textlen/(cellWidth*2));
                            }
                            if(maxRow<num){
                                maxRow=num;
                            }

                            //用来保存截取字符串后的数据
                            List<String> textList=new ArrayList<>();
                            int j=0;              //用来保存截取的字符起始位置下标
                            int addbytelength=0;  //用来累计输出的字节长度
                            for (int i = 0; i < data.length(); i++) {
                                if(IsChinese(data.charAt(i))){
                                    addbytelength+=2;
                                }else{
                                    addbytelength+=1;
                                }
                                int k;
                                if(addbytelength>(cellWidth*2)){
                                    textList.add(data.substring(j,i));
                                    k=i;
                                    i=i-1;              //超出的字符留到下一段重新计算
                                    addbytelength=0;
                                }else{
                                    k=j;
                                }
                                if(addbytelength==(cellWidth*2)){
                                    textList.add(data.substring(k,i+1));
                                    addbytelength=0;
                                    k=i+1;
                                }
                                if(i==data.length()-1){
                                    textList.add(data.substring(k,data.length()));
                                }
                                j=k;
                            }

                            // A segment ends short of a full line when a two-byte character no
                            // longer fits, so num is recounted from the split, leaving out an
                            // empty trailing segment.
                            num=textList.size()-(textList.get(textList.size()-1).isEmpty()?2:1);
                            maxRow=Math.max(maxRow,num);
                            dataList=new ArrayList<>();
                            // Segment 0 goes on the cell's own line and segments 1 to num are
                            // stored for the continuation lines.
                            for (int i = 0; i < num; i++) {
                                dataList.add(textList.get(i+1));
                            }
                            javaBean.setWidth(cellWidth);
                            javaBean.setAlign(textAlign);
                            javaBean.setNum(num);
                            javaBean.setTextList(dataList);                        //保存该单元格要输出的数据
                            dataBeanList.add(javaBean);                      //保存要输出数据列表
                            dataList=null;
                            data=textList.get(0);
                        }else{
                            if(dataList!=null){
                                dataList.clear();
                            }
                            javaBean.setNum(0);
                            javaBean.setAlign(textAlign);
                            javaBean.setWidth(cellWidth);
                            javaBean.setTextList(dataList);
                            dataBeanList.add(javaBean);
                        }

                        //表格的上边框从头开始
                        headData="┏";
                        midData="┃";
                        tailData=tailData+"┣";
                        for(int i=0;i<cellWidth;i++){
                            headData=headData+"━";
                            tailData=tailData+"━";
                        }

                        //判断是否为该行最后一个单元格，不是为“┳”，是为“┓”
                        if(cellWidth<this.width)
                            headData=headData+"┳";
                        else if(cellWidth==this.width){
                            headData=headData+"┓\r\n";
                        }else{
                            return false;
                        }

                        //使用Try、Catch捕获编码异常
                        try {
                            newTextlen=data.getBytes("GB2312").length;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        //添加单元格的数据
                        switch (textAlign){
                            case 0:
                                midData=midData+data;
                                for (int i = 0; i < cellWidth*2-newTextlen; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+"┃";
                                break;
                            case 1: {
                                int kongleft=(cellWidth*2-newTextlen)/2;
                                for (int i = 0; i < kongleft; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+data;
                                for (int i = 0; i < cellWidth*2-kongleft-newTextlen; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+"┃";
                                break;
                            }
                            case 2: {
                                int kong=cellWidth*2-newTextlen;
                                for (int i = 0; i < kong; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+data;
                                midData=midData+"┃";
                                break;
                            }
                            default:
                                return false;
                        }
                        break;
                    }
                    //该行中间的单元格
                    case 1: {
                        for (int i = 0; i < cellWidth; i++) {
                            headData=headData+"━";
                            tailData=tailData+"━";
                        }
                        headData=headData+"┳";

                        if(textlen>cellWidth*2){
                            if(!hasSecond){
                                hasSecond=true;
                            }
                            int num=0;
                            if(textlen%(cellWidth*2)==0){
                                num=textlen/(cellWidth*2)-1;
                            }else{
                                num= (int) Math.floor(textlen/(cellWidth*2));
                            }
                            if(maxRow<num){
                                maxRow=num;
                            }

                            //用来保存截取字符串后的数据
                            List<String> textList=new ArrayList<>();
                            int j=0;              //用来保存截取的字符起始位置下标
                            int addbytelength=0;  //用来累计输出的字节长度
                            for (int i = 0; i < data.length(); i++) {
                                if(IsChinese(data.charAt(i))){
                                    addbytelength+=2;
                                }else{
                                    addbytelength+=1;
                                }
                                int k;
                                if(addbytelength>(cellWidth*2)){
                                    textList.add(data.substring(j,i));
                                    k=i;
                                    i=i-1;              //超出的字符留到下一段重新计算
                                    addbytelength=0;
                                }else{
                                    k=j;
                                }
                                if(addbytelength==(cellWidth*2)){
                                    textList.add(data.substring(k,i+1));
                                    addbytelength=0;
                                    k=i+1;
                                }
                                if(i==data.length()-1){
                                    textList.add(data.substring(k,data.length()));
                                }
                                j=k;
                            }

                            num=textList.size()-(textList.get(textList.size()-1).isEmpty()?2:1);
                            maxRow=Math.max(maxRow,num);
                            dataList=new ArrayList<>();
                            for (int i = 0; i < num; i++) {
                                dataList.add(textList.get(i+1));
                            }
                            javaBean.setWidth(cellWidth);
                            javaBean.setAlign(textAlign);
                            javaBean.setNum(num);
                            javaBean.setTextList(dataList);                        //保存该单元格要输出的数据
                            dataBeanList.add(javaBean);                      //保存要输出数据列表
                            dataList=null;
                            data=textList.get(0);
                        }else{
                            if(dataList!=null){
                                dataList.clear();
                            }
                            javaBean.setNum(0);
                            javaBean.setAlign(textAlign);
                            javaBean.setWidth(cellWidth);
                            javaBean.setTextList(dataList);
                            dataBeanList.add(javaBean);
                        }

                        //使用Try、Catch捕获编码异常
                        try {
                            newTextlen=data.getBytes("GB2312").length;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        //添加单元格的数据
                        switch (textAlign){
                            case 0:
                                midData=midData+data;
                                for (int i = 0; i < cellWidth*2-newTextlen; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+"┃";
                                break;
                            case 1: {
                                int kongleft=(cellWidth*2-newTextlen)/2;
                                for (int i = 0; i < kongleft; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+data;
                                for (int i = 0; i < cellWidth*2-kongleft-newTextlen; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+"┃";
                                break;
                            }
                            case 2: {
                                int kong=cellWidth*2-newTextlen;
                                for (int i = 0; i < kong; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+data;
                                midData=midData+"┃";
                                break;
                            }
                            default:
                                return false;
                        }
                        break;
                    }
                    //该行最后一个单元格
                    case 2: {
                        for (int i = 0; i < cellWidth; i++) {
                            headData=headData+"━";
                            tailData=tailData+"━";
                        }
                        headData=headData+"┓\r\n";

                        if(textlen>cellWidth*2){
                            if(!hasSecond){
                                hasSecond=true;
                            }
                            int num=0;
                            if(textlen%(cellWidth*2)==0){
                                num=textlen/(cellWidth*2)-1;
                            }else{
                                num= (int) Math.floor(textlen/(cellWidth*2));
                            }
                            if(maxRow<num){
                                maxRow=num;
                            }

                            //用来保存截取字符串后的数据
                            List<String> textList=new ArrayList<>();
                            int j=0;              //用来保存截取的字符起始位置下标
                            int addbytelength=0;  //用来累计输出的字节长度
                            for (int i = 0; i < data.length(); i++) {
                                if(IsChinese(data.charAt(i))){
                                    addbytelength+=2;
                                }else{
                                    addbytelength+=1;
                                }
                                int k;
                                if(addbytelength>(cellWidth*2)){
                                    textList.add(data.substring(j,i));
                                    k=i;
                                    i=i-1;              //超出的字符留到下一段重新计算
                                    addbytelength=0;
                                }else{
                                    k=j;
                                }
                                if(addbytelength==(cellWidth*2)){
                                    textList.add(data.substring(k,i+1));
                                    addbytelength=0;
                                    k=i+1;
                                }
                                if(i==data.length()-1){
                                    textList.add(data.substring(k,data.length()));
                                }
                                j=k;
                            }

                            num=textList.size()-(textList.get(textList.size()-1).isEmpty()?2:1);
                            maxRow=Math.max(maxRow,num);
                            dataList=new ArrayList<>();
                            for (int i = 0; i < num; i++) {
                                dataList.add(textList.get(i+1));
                            }
                            javaBean.setWidth(cellWidth);
                            javaBean.setAlign(textAlign);
                            javaBean.setNum(num);
                            javaBean.setTextList(dataList);                        //保存该单元格要输出的数据
                            dataBeanList.add(javaBean);                      //保存要输出数据列表
                            dataList=null;
                            data=textList.get(0);
                        }else{
                            dataList=new ArrayList<>();
                            javaBean.setNum(0);
                            javaBean.setAlign(textAlign);
                            javaBean.setWidth(cellWidth);
                            javaBean.setTextList(dataList);
                            dataBeanList.add(javaBean);
                        }

                        //使用Try、Catch捕获编码异常
                        try {
                            newTextlen=data.getBytes("GB2312").length;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        //添加单元格的数据
                        switch (textAlign){
                            case 0:
                                midData=midData+data;
                                for (int i = 0; i < cellWidth*2-newTextlen; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+"┃";
                                break;
                            case 1: {
                                int kongleft=(cellWidth*2-newTextlen)/2;
                                for (int i = 0; i < kongleft; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+data;
                                for (int i = 0; i < cellWidth*2-kongleft-newTextlen; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+"┃";
                                break;
                            }
                            case 2: {
                                int kong=cellWidth*2-newTextlen;
                                for (int i = 0; i < kong; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+data;
                                midData=midData+"┃";
                                break;
                            }
                            default:
                                return false;
                        }
                        break;
                    }
                    default:        //当值不为0,1,2时，返回false
                        return false;
                }

                //添加单元格的下边框
                switch (vAlign2){
                    case 0:
                        tailData=tailData+"╋";
                        break;
                    case 1:
                        tailData=tailData+"┫";
                        break;
                    case 2:
                        tailData=tailData+"┻";
                        break;
                    case 3:
                        tailData=tailData+"┛";
                        break;
                    default:
                        return false;
                }

                //判断数据是否输出到该行的行尾
                if((hAlign==0&&(cellWidth==this.width))||hAlign==2) {
                    midData = midData + "\r\n";
                    tailData = tailData + "\r\n";

                    //判断输出结尾是否有多行数据
                    if(hasSecond){
                        //输出数据行数和单元格个数
                        for (int n = 0; n < maxRow; n++) {                   //输出数据行数

                            secondData = secondData + "┃";
                            for (int m = 0; m < dataBeanList.size(); m++) {      //循环遍历输出每列数据
                                int row=dataBeanList.get(m).getNum();
                                int align=dataBeanList.get(m).getAlign();
                                int width=dataBeanList.get(m).getWidth();

                                if(0==row){
                                    for (int i = 0; i < width*2; i++) {
                                        secondData=secondData+" ";
                                    }
                                    secondData=secondData+"┃";
                                }else if(n+1<row){
                                    //输出该单元格的数据
                                    String str = dataBeanList.get(m).getTextList().get(n);
                                    secondData = secondData +str+ "┃";
                                }else if(n+1==row){
                                    String str = dataBeanList.get(m).getTextList().get(n);
                                    int textlength=0;   //保存输入的数据长度

                                    //使用Try、Catch捕获编码异常
                                    try {
                                        textlength=str.getBytes("GB2312").length;
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    switch (align){
                                        case 0:
                                            secondData=secondData+str;
                                            for (int i = 0; i < width*2-textlength; i++) {
                                                secondData=secondData+" ";
                                            }
                                            secondData=secondData+"┃";
                                            break;
                                        case 1: {
                                            int len=width*2;
                                            int kongleft=(len-textlength)/2;

                                            for (int j = 0; j < kongleft; j++) {
                                                secondData=secondData+" ";
                                            }
                                            secondData=secondData+str;
                                            for (int j = 0; j < len-kongleft-textlength; j++) {
                                                secondData=secondData+" ";
                                            }
                                            secondData=secondData+"┃";
                                            break;
                                        }
                                        case 2: {
                                            int kong=width*2-textlength;
                                            for (int i = 0; i < kong; i++) {
                                                secondData=secondData+" ";
                                            }
                                            secondData=secondData+str;
                                            secondData=secondData+"┃";
                                            break;
                                        }
                                    }
                                }else{
                                    for (int i = 0; i < width*2; i++) {
                                        secondData=secondData+" ";
                                    }
                                    secondData=secondData+"┃";
                                }

                            }
                            secondData = secondData + "\r\n";
                        }

                        maxRow=0;
                        midData=midData+secondData;
                        secondData="";
                        hasSecond=false;
                    }

                    dataBeanList=null;
                    dataBeanList=new ArrayList<>();
                    //得到合格表格边框，并输出
                    midData=midData+tailData;
                    tailData="";
                }
                break;
            //下面为表格中间行的打印格式
            case 1: {
                //该行第一个单元格前面添加“┃”，下边框以“┣”开始
                if(hAlign==0){
                    midData=midData+"┃";
                    tailData=tailData+"┣";
                }

                if(textlen>cellWidth*2){
                    if(!hasSecond){
                        hasSecond=true;
                    }
                    int num=0;
                    if(textlen%(cellWidth*2)==0){
                        num=textlen/(cellWidth*2)-1;
                    }else{
                        num= (int) Math.floor(textlen/(cellWidth*2));
                    }
                    if(maxRow<num){
                        maxRow=num;
                    }

                    //用来保存截取字符串后的数据
                    List<String> textList=new ArrayList<>();
                    int j=0;              //用来保存截取的字符起始位置下标
                    int addbytelength=0;  //用来累计输出的字节长度
                    for (int i = 0; i < data.length(); i++) {
                        if(IsChinese(data.charAt(i))){
                            addbytelength+=2;
                        }else{
                            addbytelength+=1;
                        }
                        int k;
                        if(addbytelength>(cellWidth*2)){
                            textList.add(data.substring(j,i));
                            k=i;
                            i=i-1;              //超出的字符留到下一段重新计算
                            addbytelength=0;
                        }else{
                            k=j;
                        }
                        if(addbytelength==(cellWidth*2)){
                            textList.add(data.substring(k,i+1));
                            addbytelength=0;
                            k=i+1;
                        }
                        if(i==data.length()-1){
                            textList.add(data.substring(k,data.length()));
                        }
                        j=k;
                    }

                    num=textList.size()-(textList.get(textList.size()-1).isEmpty()?2:1);
                    maxRow=Math.max(maxRow,num);
                    dataList=new ArrayList<>();
                    for (int i = 0; i < num; i++) {
                        dataList.add(textList.get(i+1));
                    }
                    javaBean.setWidth(cellWidth);
                    javaBean.setAlign(textAlign);
                    javaBean.setNum(num);
                    javaBean.setTextList(dataList);                        //保存该单元格要输出的数据
                    dataBeanList.add(javaBean);                      //保存要输出数据列表
                    dataList=null;
                    data=textList.get(0);
                }else{
                    dataList=new ArrayList<>();
                    javaBean.setNum(0);
                    javaBean.setAlign(textAlign);
                    javaBean.setWidth(cellWidth);
                    javaBean.setTextList(dataList);
                    dataBeanList.add(javaBean);
                }

                //使用Try、Catch捕获编码异常
                try {
                    newTextlen=data.getBytes("GB2312").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                //添加单元格的数据
                switch (textAlign){
                    case 0:
                        midData=midData+data;
                        for (int i = 0; i < cellWidth*2-newTextlen; i++) {
                            midData=midData+" ";
                        }
                        midData=midData+"┃";
                        break;
                    case 1: {
                        int kongleft=(cellWidth*2-newTextlen)/2;
                        for (int i = 0; i < kongleft; i++) {
                            midData=midData+" ";
                        }
                        midData=midData+data;
                        for (int i = 0; i < cellWidth*2-kongleft-newTextlen; i++) {
                            midData=midData+" ";
                        }
                        midData=midData+"┃";
                        break;
                    }
                    case 2: {
                        int kong=cellWidth*2-newTextlen;
                        for (int i = 0; i < kong; i++) {
                            midData=midData+" ";
                        }
                        midData=midData+data;
                        midData=midData+"┃";
                        break;
                    }
                    default:
                        return false;
                }

                for (int i = 0; i < cellWidth; i++) {
                    tailData=tailData+"━";
                }

                switch (vAlign2){
                    case 0:
                        tailData=tailData+"╋";
                        break;
                    case 1:
                        tailData=tailData+"┫";
                        break;
                    case 2:
                        tailData=tailData+"┻";
                        break;
                    case 3:
                        tailData=tailData+"┛";
                        break;
                    default:
                        return false;
                }
                //判断输出数据是否到了该行一行的行尾
                if((hAlign==0&&(cellWidth==this.width))||hAlign==2) {
                    midData = midData + "\r\n";
                    tailData = tailData + "\r\n";

                    //判断输出结尾是否有多行数据
                    if(hasSecond){
                        //输出数据行数和单元格个数
                        for (int n = 0; n < maxRow; n++) {                   //输出数据行数

                            secondData = secondData + "┃";
                            for (int m = 0; m < dataBeanList.size(); m++) {      //循环遍历输出每列数据
                                int row=dataBeanList.get(m).getNum();
                                int align=dataBeanList.get(m).getAlign();
                                int width=dataBeanList.get(m).getWidth();

                                if(0==row){
                                    for (int i = 0; i < width*2; i++) {
                                        secondData=secondData+" ";
                                    }
                                    secondData=secondData+"┃";
                                }else if(n+1<row){
                                    //输出该单元格的数据
                                    String str = dataBeanList.get(m).getTextList().get(n);
                                    secondData = secondData +str+ "┃";
                                }else if(n+1==row){
                                    String str = dataBeanList.get(m).getTextList().get(n);

                                    int textlength=0;   //保存输入的数据长度

                                    //使用Try、Catch捕获编码异常
                                    try {
                                        textlength=str.getBytes("GB2312").length;
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    switch (align){
                                        case 0:
                                            secondData=secondData+str;
                                            for (int i = 0; i < width*2-textlength; i++) {
                                                secondData=secondData+" ";
                                            }
                                            secondData=secondData+"┃";
                                            break;
                                        case 1: {
                                            int len=width*2;
                                            int kongleft=(len-textlength)/2;

                                            for (int j = 0; j < kongleft; j++) {
                                                secondData=secondData+" ";
                                            }
                                            secondData=secondData+str;
                                            for (int j = 0; j < len-kongleft-textlength; j++) {
                                                secondData=secondData+" ";
                                            }
                                            secondData=secondData+"┃";
                                            break;
                                        }
                                        case 2: {
                                            int kong=width*2-textlength;
                                            for (int i = 0; i < kong; i++) {
                                                secondData=secondData+" ";
                                            }
                                            secondData=secondData+str;
                                            secondData=secondData+"┃";
                                            break;
                                        }
                                    }
                                }else{
                                    for (int i = 0; i < width*2; i++) {
                                        secondData=secondData+" ";
                                    }
                                    secondData=secondData+"┃";
                                }

                            }
                            secondData = secondData + "\r\n";
                        }

                        maxRow=0;
                        midData=midData+secondData;
                        secondData="";
                        hasSecond=false;
                    }
                    dataBeanList=null;
                    dataBeanList=new ArrayList<>();

                    //得到合格表格边框，并输出
                    midData=midData+tailData;
                    tailData="";
                }
                break;
            }
            //下面为表格最后一行的打印格式
            case 2: {
                //该行第一个单元格前面添加“┃”，下边框以“┗”开始
                if(hAlign==0){
                    midData=midData+"┃";
                    tailData=tailData+"┗";
                }

                if(textlen>cellWidth*2){
                    if(!hasSecond){
                        hasSecond=true;
                    }
                    int num=0;
                    if(textlen%(cellWidth*2)==0){
                        num=textlen/(cellWidth*2)-1;
                    }else{
                        num= (int) Math.floor(textlen/(cellWidth*2));
                    }
                    if(maxRow<num){
                        maxRow=num;
                    }

                    //用来保存截取字符串后的数据
                    List<String> textList=new ArrayList<>();
                    int j=0;              //用来保存截取的字符起始位置下标
                    int addbytelength=0;  //用来累计输出的字节长度
                    for (int i = 0; i < data.length(); i++) {
                        if(IsChinese(data.charAt(i))){
                            addbytelength+=2;
                        }else{
                            addbytelength+=1;
                        }
                        int k;
                        if(addbytelength>(cellWidth*2)){
                            textList.add(data.substring(j,i));
                            k=i;
                            i=i-1;              //超出的字符留到下一段重新计算
                            addbytelength=0;
                        }else{
                            k=j;
                        }
                        if(addbytelength==(cellWidth*2)){
                            textList.add(data.substring(k,i+1));
                            addbytelength=0;
                            k=i+1;
                        }
                        if(i==data.length()-1){
                            textList.add(data.substring(k,data.length()));
                        }
                        j=k;
                    }

                    num=textList.size()-(textList.get(textList.size()-1).isEmpty()?2:1);
                    maxRow=Math.max(maxRow,num);
                    dataList=new ArrayList<>();
                    for (int i = 0; i < num; i++) {
                        dataList.add(textList.get(i+1));
                    }
                    javaBean.setWidth(cellWidth);
                    javaBean.setAlign(textAlign);
                    javaBean.setNum(num);
                    javaBean.setTextList(dataList);                        //保存该单元格要输出的数据
                    dataBeanList.add(javaBean);                      //保存要输出数据列表
                    dataList=null;
                    data=textList.get(0);
                }else{
                    dataList=new ArrayList<>();
                    javaBean.setNum(0);
                    javaBean.setAlign(textAlign);
                    javaBean.setWidth(cellWidth);
                    javaBean.setTextList(dataList);
                    dataBeanList.add(javaBean);
                }

                //使用Try、Catch捕获编码异常
                try {
                    newTextlen=data.getBytes("GB2312").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                //添加单元格的数据
                switch (textAlign){
                    case 0:
                        midData=midData+data;
                        for (int i = 0; i < cellWidth*2-newTextlen; i++) {
                            midData=midData+" ";
                        }
                        midData=midData+"┃";
                        break;
                    case 1: {
                        int kongleft=(cellWidth*2-newTextlen)/2;
                        for (int i = 0; i < kongleft; i++) {
                            midData=midData+" ";
                        }
                        midData=midData+data;
                        for (int i = 0; i < cellWidth*2-kongleft-newTextlen; i++) {
                            midData=midData+" ";
                        }
                        midData=midData+"┃";
                        break;
                    }
                    case 2: {
                        int kong=cellWidth*2-newTextlen;
                        for (int i = 0; i < kong; i++) {
                            midData=midData+" ";
                        }
                        midData=midData+data;
                        midData=midData+"┃";
                        break;
                    }
                    default:
                        return false;
                }

                //添加单元格的下边框
                for (int i = 0; i < cellWidth; i++) {
                    tailData=tailData+"━";
                }

                //判断数据是否输出到该行的行尾，最后一条为“┛”，其余为“┻”
                if((hAlign==0&&(cellWidth==this.width))||hAlign==2) {
                    midData = midData + "\r\n";
                    tailData = tailData + "┛\r\n";

                    //判断输出结尾是否有多行数据
                    if(hasSecond){
                        //输出数据行数和单元格个数
                        for (int n = 0; n < maxRow; n++) {                   //输出数据行数

                            secondData = secondData + "┃";
                            for (int m = 0; m < dataBeanList.size(); m++) {      //循环遍历输出每列数据
                                int row=dataBeanList.get(m).getNum();
                                int align=dataBeanList.get(m).getAlign();
                                int width=dataBeanList.get(m).getWidth();

                                if(0==row){
                                    for (int i = 0; i < width*2; i++) {
                                        secondData=secondData+" ";
                                    }
                                    secondData=secondData+"┃";
                                }else if(n+1<row){
                                    //输出该单元格的数据
                                    String str = dataBeanList.get(m).getTextList().get(n);
                                    secondData = secondData +str+ "┃";
                                }else if(n+1==row){
                                    String str = dataBeanList.get(m).getTextList().get(n);

                                    int textlength=0;   //保存输入的数据长度

                                    //使用Try、Catch捕获编码异常
                                    try {
                                        textlength=str.getBytes("GB2312").length;
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    switch (align){
                                        case 0:
                                            secondData=secondData+str;
                                            for (int i = 0; i < width*2-textlength; i++) {
                                                secondData=secondData+" ";
                                            }
                                            secondData=secondData+"┃";
                                            break;
                                        case 1: {
                                            int len=width*2;
                                            int kongleft=(len-textlength)/2;

                                            for (int j = 0; j < kongleft; j++) {
                                                secondData=secondData+" ";
                                            }
                                            secondData=secondData+str;
                                            for (int j = 0; j < len-kongleft-textlength; j++) {
                                                secondData=secondData+" ";
                                            }
                                            secondData=secondData+"┃";
                                            break;
                                        }
                                        case 2: {
                                            int kong=width*2-textlength;
                                            for (int i = 0; i < kong; i++) {
                                                secondData=secondData+" ";
                                            }
                                            secondData=secondData+str;
                                            secondData=secondData+"┃";
                                            break;
                                        }
                                    }
                                }else{
                                    for (int i = 0; i < width*2; i++) {
                                        secondData=secondData+" ";
                                    }
                                    secondData=secondData+"┃";
                                }

                            }
                            secondData = secondData + "\r\n";
                        }

                        maxRow=0;
                        midData=midData+secondData;
                        secondData="";
                        hasSecond=false;
                    }

                    dataBeanList=null;
                    dataBeanList=new ArrayList<>();
                    //得到合格表格边框，并输出
                    midData=midData+tailData;
                    tailData="";
                }else{
                    tailData=tailData+"┻";
                }
                break;
            }
            default:
                return false;
        }
        return true;
    }

    public boolean DSPrintTable() {
        boolean bHead = DSPrintData(headData, false);
        boolean bMid = DSPrintData(midData, false);
        return bHead && bMid;
    }

    private Bitmap createMatrixImage(Bitmap mBitmap, int rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        return Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, false);
    }

    public boolean pic2print(Bitmap bitmap, double dOffset, double dLines) {
        mylog("Enter pic2print()\r\n");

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
        for (int i = 0; i < (int) (10 * dLines); i++) {
            bRet = Print_Send(data);
            if (bRet != true) {
                mylog("pic2print() returned false1\r\n");
                try { if (bos != null) bos.close(); } catch (IOException e) { e.printStackTrace(); }
                return false;
            }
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
        w = bitmap.getWidth();
        // 图像的高度
        h = bitmap.getHeight();

        int byteSize = 3;

        if ((h % (byteSize * 8)) != 0) {
            h = h + (byteSize * 8);
            h = (h / (byteSize * 8)) * (byteSize * 8);
        }
        pixels = new byte[w * h];

        byte[] tdata = new byte[w * h / 8];
        bw = h / 8;
        for (i = 0; i < bitmap.getHeight(); i++) {
            for (j = 0; j < w; j++) {
                // Transparent pixels and pixels whose gray (0.3R + 0.59G + 0.11B) reaches
                // picThread map to 0; darker ones map to 1.
                int p = bitmap.getPixel(j, i);
                pixels[j + i * w] = (byte) ((Color.alpha(p) == 0 || Color.red(p) * 0.3 + Color.green(p) * 0.59 + Color.blue(p) * 0.11 >= picThread) ? 0
                        : 1);
            }
        }

        int Count = 0;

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
            bRet = Print_Send(data24cmd);
            if (bRet != true) {
                mylog("pic2print() returned false2\r\n");
                try { if (bos != null) bos.close(); } catch (IOException e) { e.printStackTrace(); }
                return false;
            }

            if (bos != null) {
                try {
                    bos.write(data);
                    bos.write(tptmp);
                    bos.write(data24cmd);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }

        try {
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
        int iX = (int) (mDPI * x);
        int iY = (int) (mDPI * y);
        int width = mbitmap.getWidth();
        int height = mbitmap.getHeight();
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
        int iadd_pixe = 0, ilength;
        // Rows are padded to a whole byte. Example: width 601 gives iadd_pixe 608, which is 76
        // bytes per row and an ilength of 7600 at height 100.
        if (0 != (width % 8)) {
            iadd_pixe = (width / 8 + 1) * 8;
        } else {
            iadd_pixe = width;
        }
        ilength = iadd_pixe * height / 8;
        int temp_x = 0;
        int grayPix = 0;
        int[] pixel_data;
        byte[] mdatas = null;
        byte[] mdata_send = null;
        mdatas = new byte[ilength];

        int iCount = 0, iAddly = 2;
        for (int row = 0; row < height; row++) {
            temp_x = 0;
            for (int tx = 0; tx < iadd_pixe; tx = tx + 8) {
                if ((tx) == iadd_pixe - iAddly * 4) {
                    int ily_byte = 0;
                    int ily_pixe = 0;
                    temp_x = tx + 1;
                    if (temp_x < width) {
                        ily_pixe = mbitmap.getPixel(temp_x, row);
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
                    for (int k = 0; k < pixel_data.length; k++) {
                        pixel_data[k] = mbitmap.getPixel(tx + k, row);
                    }
                    for (int k = 0; k < pixel_data.length; k++) {
                        int grayL = (int) (((pixel_data[k] & 0x00FF0000) >> 16)
                                * 0.3
                                + ((pixel_data[k] & 0x0000FF00) >> 8)
                                * 0.59
                                + ((pixel_data[k] & 0x000000FF)) * 0.11);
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

        String head = "~DGR:LOGO.GRF,";
        String temp = "";
        temp = "" + ilength + ",";
        String mdata_length = "" + (iadd_pixe / 8) + ",";
        head += temp;
        head += mdata_length;

        String instr = "^FO" + iX + "," + iY
                + "^XGR:LOGO.GRF,1,1^FS^PQ1,0,1,Y";

        mdata_send = cCException(head);
        boolean bHead = Print_Send(mdata_send);
        boolean bData;
        try {
            byte[] encoded = Z64coder.encode(mdatas, 0, mdatas.length);

            bData = Print_Send(encoded);
        } catch (IOException e) {
            e.printStackTrace();
            bData = false;
        }

        boolean bRet = Print_Send(cCException(instr));

        return bHead && bData && bRet;
    }

    public static Bitmap compressPic(Bitmap bitmapOrg, int newWidth) {
        // 获取这个图片的宽和高
        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();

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
                bitmap=compressPic(bitmap,(int)(CompressionCoefficient *160));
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
                bitmap=compressPic(bitmap,(int)(CompressionCoefficient*160));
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

    public boolean DSDrawBegin(int Width, int Height, Bitmap.Config config) {

        bitmap=Bitmap.createBitmap(Width,Height,config);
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
        int originalWidth = Image.getWidth();
        int originalHeight = Image.getHeight();

        Bitmap gray = Image.copy(Bitmap.Config.ARGB_8888, true);
        for (int h = 0; h < originalWidth; h++) {
            for (int l = 0; l < originalHeight; l++) {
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

                if (need == false && (ximagedata[offset + 2] != 0 || ximagedata[offset + 1] != 0 || ximagedata[offset + 0] != 0)) {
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
                    bandcmd[3] = 0x01;
                    bandcmd[4] = 0;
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




    /**
     * Writes through its own streams, so a label file in progress in os and bos is left alone.
     */
    public boolean mylog(String str) {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/logdata.txt");
        try {
            if (file.exists()) {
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
            OutputStream os = new FileOutputStream(file, true);
            // 输出流定义
            BufferedOutputStream bos = new BufferedOutputStream(os);
            Date mDate = new Date(System.currentTimeMillis());
            SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss");
            String times = mFormat.format(mDate);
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
        String cmdheader = "~DGR:LOGO.GRF," + bArray.length + "," + width / 8 + ",";
        String cmdend = "^FO" + X + "," + Y + "^XGR:LOGO.GRF,1,1" + "^FS" + "^PQ1,0,1,Y";
        try {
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
        if (Darkness >= 0 && Darkness <= 9) printdensity = "0" + Darkness;
        else if (Darkness >= 10 && Darkness <= 30) printdensity = "" + Darkness;
        else return false;
        if ((int) (mDPI * leftMargin) < 0 || (int) (mDPI * leftMargin) > 32000) return false;
        if ((int) (mDPI * topMargin) < 0 || (int) (mDPI * topMargin) > 32000) return false;
        String func_x = "" + (int) (mDPI * leftMargin);
        String func_y = "" + (int) (mDPI * topMargin);

        if (fontHeight < 10 || fontHeight > 32000) return false;
        if (fontWidth < 10 || fontWidth > 32000) return false;
        String heights = "" + fontHeight;
        String widths = "" + fontWidth;

        if ((int) (mDPI * iHeight) < 1 || (int) (mDPI * iHeight) > 32000) return false;
        String iheight = "" + (int) (mDPI * iHeight);

        String cmd =
                "~SD" + printdensity
                        + "^LH0,0"
                        + "^MMT"
                        + "^FO"
                        + func_x + ","
                        + func_y
                        + "^BY2"
                        + "^A0,"
                        + heights + "," + widths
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
        // failure is only printed, and there is nothing to close when no label file is open.
        closeFile();
        File mFile = new File(Environment.getExternalStorageDirectory() + "/printdata.txt");
        // 读 buffer
        byte[] buffer = null;
        // 是否存在
        if (!mFile.exists()) return -1;
        // 判断文件大小
        long fileSize = mFile.length();
        if (fileSize > Integer.MAX_VALUE) return -2;
        try {
            FileInputStream instream = new FileInputStream(mFile);

            buffer = new byte[(int) fileSize];
            int offset = 0;
            int numRead = 0;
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
        // returns null for bytes that are not an image, which gives false.
        byte[] imgByte = Base64.decode(byteDataBase64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        return bitmap != null && DSZPLPrintImage(leftMargin, topMargin, bitmap, paperWidth);
    }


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
        // Padding pixels past the bitmap's width are white, so they print no dots.
        Arrays.fill(iSource, Color.WHITE);
        new_bitmap.getPixels(iSource, 0, w, 0, 0, new_bitmap.getWidth(), h);
        System.out.println();
        for (int NumLine = 0, hexCount = 0; NumLine < h; NumLine++) {
            for (int PCount = 0; PCount < new_bitmap.getWidth(); PCount += 8, hexCount++) {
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
        flag = Print_Send(cCException(cmdheader));
        boolean flag2 = false;
        try {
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
        bit_map_w = textLength * fontHeight;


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
                String ss = strData.substring(i * textLength, i * textLength + strData.substring(i * textLength).length());

                if (alignment == Layout.Alignment.ALIGN_NORMAL.ordinal())
                    canvas.drawText(ss, 0, i * fontHeight + fontHeight, paint); // 画文本方法
                else if (ss.length() == textLength)
                    canvas.drawText(ss, 0, i * fontHeight + fontHeight, paint);
                else {
                    int text_w = textLength - ss.length();
                    int is = text_w % 2;
                    text_w = text_w / 2;
                    int x = text_w * fontHeight;
                    if (is != 0) x += fontHeight / 2;
                    canvas.drawText(ss, x, i * fontHeight + fontHeight, paint); // 画文本方法
                }

            } else {
                String ss = strData.substring(i * textLength, i * textLength + textLength);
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
        if (Print_Send(cCException(ZPLCmd))) return h / mDPI;
        else return 0;
    }

    //分散矩形置字
    public boolean DSZPLPrintCenterTextInCell(int Orientation
            , double BeginX,double BeginY,double Size,Typeface tf,boolean bold,int textSize,String Text  )
    {
        if (Orientation == 0x00000000)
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
        String zpl = "^FB" + (int)(mDPI * Width) + "," + Rows;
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

        X = 12 + 24 * (Size-1);
        Y = 12 + 24 * (BarHeight-1);

        String Width = String.valueOf(X);
        String Height = String.valueOf(Y);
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
        return DSZPLPrintImageQRCode(BX * 10 / 254d
                , BY * 10 / 254d, 10 * Zoom / 254d, Text);
    }

    //打印二维码
    public boolean DSZPLPrintImageQRCode(double BX,double BY, double Zoom,String text)
    {
        return DSZPLPrintImageQRCode(BX,BY,Zoom,true,text);
    }

    public boolean DSZPLPrintImageQRCode(double BX, double BY, double Zoom, boolean reverse, String text)
    {
        try {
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
            return BitmapFactory.decodeFile(filePath);
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    //页长度
    public boolean DSZPLSetPageLength(double BH)
    {
        int linescount = (int)(mDPI * BH);

        if (linescount <= 4466&& linescount>= 1)
        {
        }
        else
        {
            return false;
        }
        String zpl = "^LL" + linescount;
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

        // Backslashes are replaced first, so the sequences inserted for ^ and ~ are not touched
        // again, and ^FH\ decodes them. No raw ^ or ~ from Text reaches the field data.
        Text = Text.replace("\\","\\5C");
        Text = Text.replace("^","\\5E");
        Text = Text.replace("~","\\7E");
        String zpl = "~SD" + encode + "^LH0,0^MMT^FO" + x + "," + y + ",0^A0," + width + "," + height + "^FH\\^FD" + Text + "^FS";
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

                String zpl = "~SD" + encode + "^LH0,0^MMT^FO" + x + "," + y +
                "^BY2^A0," + "10,10^BC," + HeightStr +
                        ",N,N,N^FD" + Text + "^FS";
                try {
                    boolean printResult = Print_Send(zpl.getBytes("GB2312"));
                    boolean printResult2 = Text.length() > 0;
                for (int ii = 0; ii < Text.length(); ii++)
                {
                    double tempBeginX = BeginX + ii * 0.1317952755905512;
                    double tempBeginY = BeginY + BarHeight + 0.02d;
                    printResult2 &= DSZPLPrintTextLine(tempBeginX, tempBeginY, tf, bold ,Size, String.valueOf(Text.charAt(ii)));
                }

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
                return true;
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
                        ",N,N,N^FD" + Text + "^FS";
                try {
                    boolean printResult2 = Print_Send(zpl2.getBytes("GB2312"));
                    boolean printResult22 = Text.length() > 0;
                for (int ii = 0; ii < Text.length(); ii++)
                {
                    double tempBeginX = BeginX + ii * 0.1317952755905512;
                    double tempBeginY = BeginY + BarHeight + 0.02d;
                    printResult22 &= DSZPLPrintTextLine(tempBeginX, tempBeginY, tf, bold, Size, String.valueOf(Text.charAt(ii)));
                }

                // The label is closed after its characters, so they print on it.
                if (Print_Send("^XZ".getBytes("GB2312")) && printResult2 == true && printResult22 == true)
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
                return true;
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
                return true;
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
                return true;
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
        String zpl = "^FO" + x + "," + y + "^GC" + Width + "," + HeightStr + ",B";
        try {
            sx = BWidth / 2 - (24 * (Height - 1) + 12) / mDPI / 2.0d * GS1.length();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        sy = BWidth / 2 - (24 * (Height - 1) + 12) / mDPI / 2.0d;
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
        String zpl = "^FO" + x + "," + y + "^GC42,1,B";
        double fontW= 0.04926108374384237;
        double fontH = 0.04926108374384237;
        double newX = BeginX+fontW;
        double newY = BeginY+fontH;
        try {
            boolean textSent =DSZPLPrintText(0x0000001e,newX,newY,1,1,gs1);
            boolean circleSent =Print_Send(zpl.getBytes("GB2312"));
            if (textSent&&circleSent){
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

   public  boolean PrintText(int type,int darkness,double xPos,double yPos,double width, double height,String text)
   {	   
       String strCmd = "";
       	   
                // Caret and tilde start ZPL commands, so they are swapped for their ASCII hex
                // codes 5E and 7E behind a backslash before the text goes into the ^FD field,
                // which ^FH\ decodes; a backslash itself becomes 5C first.
                text=text.replace("\\","\\5C");
                text=text.replace("^","\\5E");
                text=text.replace("~","\\7E");

         switch (type)
         {
         case 0:
         {
             if((darkness >= 0) && (darkness <= 9))
             {
             	 strCmd = "0" + String.valueOf(darkness);
             }
             else if((darkness >= 10) && (darkness <= 30))
             {
            	 strCmd = String.valueOf(darkness);
             }
             else 
             	 return false;
             
                  double xPosDot = mDPI * xPos;
		  if (((int) xPosDot < 0) || ((int) xPosDot > 32000))
		  	return false;	
		  double yPosDot = mDPI * yPos;
		  if (((int) yPosDot < 0) || ((int) yPosDot > 32000))
		  	return false;	
		  
		  if ((width < 1) || (width > 10)||(height < 1) || (height > 10))
		  		return false;	
		  
		  final int XPosDot = (int)(mDPI*xPos);
		  final int YPosDot = (int)(mDPI*yPos);
		  
		  if (totalDpPrint)
		  {
			  long fontWidth = Math.round((width-1) * 24 + 12);
			  String strWidth = String.valueOf(fontWidth);
			  String strHeight = String.valueOf(Math.round((height-1) * 24 + 12));
			  // with fonts of 24 dots or more, a y below 3 is moved down by 3 dots
			  int yDot = (fontWidth > 23 && YPosDot < 3) ? YPosDot + 3 : YPosDot;
			  strCmd = "~SD" + strCmd + "^LH0,0^MMT^FO" +String.valueOf(XPosDot) + ","+String.valueOf(yDot) + ",0^A0,"+
				  strWidth + "," + strHeight + "^FH\\^FD"+text +"^FS";
		  }
		  else 
		  {
			  strCmd = "~SD" + strCmd + "^LH0,0^MMT" +
					  "^A@,30,100,E:SIMSUN.FNT^CWL,E:SIMSUN.FNT" +
					  "^SEE:GB18030.DAT" +
					  "^CI26" +
					  "^FO" + XPosDot + "," + YPosDot + ",0^AL," + (Math.round(width-1) * 24) + "," + (Math.round(height-1) * 24) + "^FH\\^FD"+text +"^FS";
		  }
               
             try {
            	 Log.e("PrintText",strCmd);
               return Print_Send(strCmd.getBytes("GB2312"));
           } catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
        
        case 1:
        {
         if((darkness >= 0) && (darkness <= 9))
         {
          	 strCmd = "0" + String.valueOf(darkness);
         }
         else if((darkness >= 10) && (darkness <= 30))
         {
        	 strCmd = String.valueOf(darkness);
         }
         else 
         	 return false;
         
         double xPosDot = mDPI * xPos;
		  if (((int) xPosDot < 0) || ((int) xPosDot > 32000))
		  	return false;	
		  double yPosDot = mDPI * yPos;
		  if (((int) yPosDot < 0) || ((int) yPosDot > 32000))
		  	return false;	
		  
		  final String strXPos = String.valueOf((int)(mDPI*xPos));
		  final String strYPos = String.valueOf((int)(mDPI*yPos));
		  
		  if ((width < 1) || (width > 10)||   /* char width and height are restricted to 1..10 */  
				  (height < 1) || (height > 10))
		  		return false;	
		  
		  
		   	// Rounded to whole dots as in type 0, so width 2 is written as "36".
		   	final String strWidth = String.valueOf(Math.round((width- 1) * 24 + 12));  
		  	final String strHeight = String.valueOf(Math.round((height- 1) * 24 + 12));
          
          if(totalDpPrint)
          {
        	  strCmd = "^XA^PW1000~SD" + strCmd + "^LH0,0^MMT"+ "^FO" +strXPos + ","+strYPos + ",0^A0,"+	                    
	                      strWidth + "," + strHeight + "^FH\\^FD"+text +"^FS"+"^XZ";    
          }
          else
          {
        	  strCmd = "^XA^PW1000~SD" + strCmd + "^LH0,0^MMT" +
                      "^A@,30,100,E:SIMSUN.FNT^CWL,E:SIMSUN.FNT" +
                      "^SEE:GB18030.DAT" +
                      "^CI26" +
                      "^FO" + strXPos + "," + strYPos + ",0^AL," + strWidth + "," + strHeight + "^FH\\^FD"+text +"^FS"+"^XZ";   
          }
        try {
        	Log.e("CMD", strCmd);
          if(Print_Send(strCmd.getBytes("GB2312")) )
          {
          	return true;
          }	     
        	 
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
       break;
       case 2:    
    	   
       try {
		if (Print_Send("^XA^PW1000".getBytes("GB2312")))
		   {
		    return true;
		   }
	} catch (Exception e) {
		e.printStackTrace();
		return false;
	}        
       return false;
              //退出
        case 3:
        {
        	try {
				if (Print_Send("^XZ".getBytes("GB2312")))
			       
				{
				    return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
        }
        break;
       }
       return false;
   }
   
   public static double getStringDPI(String string,int zl)
   {  	        
       double total = 0.0;
       if (zl < 1)
    	 return 0.0;   
       
       char[] c = new char[string.length()];
       string.getChars(0, string.length(), c, 0);
       
       final int hz = 24 * zl;
       final int zm = hz / 2;
       
       for(int x = 0;x < c.length;x++)
       { 
           if (isChinese(c[x]))
           {
               total += hz;
           }
           else
           {
           total += zm;
           }
       }
       return total;
   }
   
   public static double getStringDPI(String string,double zl)
   {  	        
       double total = 0.0;
        if (zl < 1)
    	 return 0.0;   
       
       char[] c = new char[string.length()];
       string.getChars(0, string.length(), c, 0);
       
       final double hz = ((zl - 1) * 24 + 12);
       final double zm = hz / 2;
       
       for(int x = 0;x < c.length;x++)
       {          
           if (isChinese(c[x]))
           {
               total += hz;
           }
           else
           {
           total += zm;
           }
       }
       return total;
   }
      
   public static boolean isChinese(char c)
   {

     java.lang.Character.UnicodeBlock ub = UnicodeBlock.of(c);
     
     if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS 
          || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS 
          || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A 
          || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B 
          || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION 
          || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS 
          || ub == UnicodeBlock.GENERAL_PUNCTUATION) 
     {
       return true; 
     } 
      return false; 
 }
   public float getDPI()
   {
	   return mDPI;
   }

public boolean DSZPLPrintVLine(double Xstart, double Ystart, double Width, double Height) 
{
			  	String strCmd = "";
			  	double xPosDot = mDPI * Xstart;
			  	final int XPos = (int) xPosDot;
			
			  	double yPosDot = mDPI * Ystart;
			  	final int YPos = (int) yPosDot;	
			  	
			  	double wPosDot = mDPI * Width;
			  	final int XLen = (int) wPosDot;
			
			  	double hPosDot = mDPI * Height;
			  	final int YLen = (int) hPosDot;
			  		  		  	
			  	if (	(XPos < 0)     || (XPos > 32000) 
			         || (YPos < 0)     || (YPos > 32000) 
			         || (XLen < 1) || (XLen > 32000)
			         || (YLen < 1) || (YLen > 32000)
			         )
			  		return false;
			  		
				strCmd = "^FO" +String.valueOf(XPos) + ","+String.valueOf(YPos)+"^GB0," + String.valueOf(XLen) + ","+String.valueOf(YLen)+"^FS";	  				  		
				  		
				  try 
				  	{
					  if (Print_Send(strCmd.getBytes("GB2312")))
				  	{
			            return true;
			          }
					} catch (Exception e) {
						e.printStackTrace();
					}
		return false;
}
public double getStringInch(String string, double i)
{
	double dpi = getStringDPI(string, i);
	return dpi / mDPI;	
}
  /**
   * @param justification
   * 0->居左
   *1->居中
   *2->居右
   */
  public boolean DSSetJustification(int justification) 
  {
	// ESC a n; justification is cast to a byte without a range check.
	return Print_Send(new byte[] { (byte) '\u001b', (byte) 'a', (byte) justification });
  }
  
  
  public boolean DSTSPLSetSize(double unit, double width, double height) {
	
	  if (unit == 0) {
		  return Print_Send(("SIZE " + width + "," + height + "\r\n")
					.getBytes());
	} else {
		return Print_Send(this.cCException("SIZE "+width+"mm,"+height+"mm\r\n"));
	}
  }

 
  public boolean DSTSPLSetGAP(int unit, double  len, double  size)
  {
	  if (unit == 0) {
			return Print_Send(("GAP " + len + "," + size + "\r\n").getBytes());
		} else {
			return Print_Send(cCException("GAP "+len+"mm,"+size+"mm\r\n"));
		}
  }

  
  public boolean DSTSPLSetDirection(int direction)
  {
	  return Print_Send(("DIRECTION " + direction + "\r\n").getBytes());
  }
  
  
  
  public boolean DSTSPLSetCLS()
  {
	  return Print_Send(cCException("CLS\r\n"));
  }
  

  public boolean DSTSPLSetPrint(int copy, int num)
  {
	 return Print_Send(cCException("PRINT "+copy+","+num+"\r\n"));
  }
  
  public boolean DSTSPLSetPrint(int copy)
  {
  	 return Print_Send(cCException("PRINT "+copy+"\r\n"));
   }
  	
	  public boolean DSTSPLSetCut()
	  {
		  
		  return Print_Send(cCException("CUT "+"\r\n"));
		  
	  }
	  public boolean DSTSPLPrintText(int x, int y, String font,int rot,
			int row_size, int col_size,String str)
	  {
		
		  return Print_Send(cCException("TEXT "+x+","+y+",\""+font+"\","+rot+","
		         +row_size+","+col_size+",\""+str+"\"\r\n"));
		 
				 
	  }
	
	  public boolean DSTSPLPrintBitmap(int x, int y, int mode,Bitmap bitmap,Bitmap.Config config)
	  {
		  //获取图片宽高
		 int	 nWidth = bitmap.getWidth();
		 int  nHeight = bitmap.getHeight();
		   
		  int nDepth = 1;  
		  int bytesBuffer[]; 
		   byte [] dataBuffer;   
		   Bitmap   bmp1 = bitmap.copy(config, true);		        
		   final Canvas c = new Canvas(bmp1);
		   c.drawColor(Color.WHITE);
		   c.drawBitmap(bitmap, 0, 0, null);		
		   if ((nWidth % 8) != 0) 
		        nWidth = (nWidth / 8 + 1) * 8;     
		  	dataBuffer  = new byte[nWidth * nHeight * nDepth / 8];
		   bytesBuffer = new int[nWidth* nHeight];	
		   
		   // The stride is the padded width, so row r starts at r * nWidth in bytesBuffer; the
		   // padding pixels stay white.
		   Arrays.fill(bytesBuffer, Color.WHITE);
		   bmp1.getPixels(bytesBuffer, 0, nWidth, 0, 0, bmp1.getWidth(), nHeight);
		   
		   System.out.println();   
		     
		    double r,g,b,gray;  
		   int index = 0;  
		  
		   for (int readPos = 0; readPos < nHeight; readPos++)  
		   {          

		       for (int pos = 0; pos < bmp1.getWidth(); pos += 8)  
		       {   
		    	   final int tmpPos = readPos * nWidth + pos;
	    		   
		           int tempValue = 0;   
		  
	             r = (bytesBuffer[tmpPos +0] & 0x00ff0000) >> 16;
		         g = (bytesBuffer[tmpPos +0] & 0x0000ff00) >> 8;
		         b = (bytesBuffer[tmpPos +0] & 0x000000ff);
		         gray=r*0.3+g*0.59+b*0.11;
		         if(gray < picThread)
		         tempValue |= 0x80;
		           
		          r = (bytesBuffer[tmpPos +1] & 0x00ff0000) >> 16;
		          g = (bytesBuffer[tmpPos +1] & 0x0000ff00) >> 8;
		          b = (bytesBuffer[tmpPos +1] & 0x000000ff);
		          gray=r*0.3+g*0.59+b*0.11;
		          if(gray < picThread)
		          tempValue |= 0x40;
		          
		            r = (bytesBuffer[tmpPos +2] & 0x00ff0000) >> 16;
		            g = (bytesBuffer[tmpPos +2] & 0x0000ff00) >> 8;
		            b = (bytesBuffer[tmpPos +2] & 0x000000ff);
		            gray=r*0.3+g*0.59+b*0.11;
	              	if(gray < picThread)
	              	tempValue |= 0x20;
			       
		             r = (bytesBuffer[tmpPos +3] & 0x00ff0000) >> 16;
		             g = (bytesBuffer[tmpPos +3] & 0x0000ff00) >> 8;
		            b = (bytesBuffer[tmpPos +3] & 0x000000ff);
		           gray=r*0.3+g*0.59+b*0.11;
		           if(gray < picThread)
		           tempValue |= 0x10;  
		          
			        r = (bytesBuffer[tmpPos +4] & 0x00ff0000) >> 16;
			        g = (bytesBuffer[tmpPos +4] & 0x0000ff00) >> 8;
			        b = (bytesBuffer[tmpPos +4] & 0x000000ff);
			        gray=r*0.3+g*0.59+b*0.11;
		            if(gray < picThread)
		            tempValue |= 0x08;
		           
			       r = (bytesBuffer[tmpPos +5] & 0x00ff0000) >> 16;
		           g = (bytesBuffer[tmpPos +5] & 0x0000ff00) >> 8;
		           b = (bytesBuffer[tmpPos +5] & 0x000000ff);
		           gray=r*0.3+g*0.59+b*0.11;
		           if(gray < picThread)
		           tempValue |= 0x04;
		           
		           r = (bytesBuffer[tmpPos +6] & 0x00ff0000) >> 16;
		           g = (bytesBuffer[tmpPos +6] & 0x0000ff00) >> 8;
		           b = (bytesBuffer[tmpPos +6] & 0x000000ff);
		           gray=r*0.3+g*0.59+b*0.11;
		          if(gray < picThread)
		          tempValue |= 0x02;
		          
		          r = (bytesBuffer[tmpPos +7] & 0x00ff0000) >> 16;
		          g = (bytesBuffer[tmpPos +7] & 0x0000ff00) >> 8;
		          b = (bytesBuffer[tmpPos +7] & 0x000000ff);
		          gray=r*0.3+g*0.59+b*0.11;
		          if(gray < picThread)
		          tempValue |= 0x01;
		          
		            tempValue ^= 0xffffffff;
		   
		            dataBuffer[index] = (byte)(tempValue );   
		            index ++;   
		   
		        }  
		  
		   }
		  String strCmd="BITMAP "+x+","+y+","+  nWidth / 8+","+nHeight+","+mode+",";
		  return	 Print_Send(this.cCException(strCmd))
		  
		  && Print_Send(dataBuffer)
		  &&
		  Print_Send(this.cCException("\r\n"));
	  }

	  public boolean DSTSPLPrintBarCode(int x, int y, String type,
			int height, int human, int rotation, int narrow,int wide,
			String contentString)
	  {
		
		  return Print_Send(cCException("BARCODE "+x+","+y+","+"\""+type+"\""+","+height+","+human+","+rotation
				  +","+narrow+","+wide+","+"\""+contentString+"\""+"\r\n"));
	  }
	  
	  
	  
	  public boolean DSTSPLPrintQRcode(int x, int y, String type,
			int rotation, String model, int height, String content)
	  {
		
		  return Print_Send(cCException("QRCODE "+x+","+y+","+type+","+rotation+","+model+
		                      ","+height+","+"\""+content+"\""+"\r\n"));
	  }
	  private byte[] advanceSmallInch(int count) {

			return new byte[] { 0x1B, 0x4A, (byte) count };
	}
	private byte[] enableBlack(boolean enable) 
	{
		return new byte[] { 0x1C, (byte)0xAA, 0x11,enable?(byte) 0x01:(byte) 0x00};
	}

	private byte[] halfCut(int type) {

			byte[] cmd = new byte[2];
			cmd[0] = 0x1B;
			if (type == 0) {
				cmd[1] = 0x6D;// 半切m
			} else {
				cmd[1] = 0x69;// 全切i
			}
			return cmd;
		}
	private byte[] setAlign(int type) {

		if (type > 2)
			return null;

		byte[] cmd = new byte[4];
		cmd[0] = 0x0D;
		cmd[1] = 0x1B;
		cmd[2] = 0x61;
		cmd[3] = (byte) type;
		return cmd;
	}
    private byte[] setCutter(boolean en) {

		byte[] cmd = new byte[4];
		cmd[0] =0x1C;
		cmd[1] = (byte)0xAA;
		cmd[2] = 0x23;
		cmd[3] = en?(byte) 0x01:(byte) 0x00;
		return cmd;
	}
	/**
	 * ESC3n
	 */
	private byte[] setLineSpace(double len) {

		int spacing = (int) (len * 144);
		if (spacing > 255)
			return null;
		byte[] cmd = new byte[3];
		cmd[0] = 0x1B;
		cmd[1] = 0x33;
		cmd[2] = (byte) spacing;
		return cmd;
	}
	 public String  getVersion(){
	    	
	    	return "fendario1.20.1";
	    }
}
