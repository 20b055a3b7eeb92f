package com.fendario.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;

import com.fendario.print.bean.JavaBean;
import com.fendario.zxing.encoding.EncodingHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class  SmartPrint{

    private int direction = 0;// 默认旋转的方向
    private String headData = "";// 要打印的左边文字信息
    private String midData = "";// 要打印的中间文字信息
    private String tailData = "";// 要打印的右边文字信息
    private int width = 0;
    private String mCharSet="";//打印机字符集参数
    private float mDPI=203;//打印机DPI参数

    public boolean totalDpPrint = false;
    OutputStream os = null;
    BufferedOutputStream  bos = null;

    private List<JavaBean> dataBeanList = new ArrayList<JavaBean>();

    private int maxRow = 0;
    private Boolean hasSecond = false;
    private JavaBean javaBean = null;
    private String sencondData = "";

    private List<String> dataList = new ArrayList<String>();
    private int newTextlen=0;
    private int picThread = 128;
    Bitmap bitmap = null;
    Canvas canvas = null;
    Paint paint = null;
    Typeface font=null;

    private DasPrint mUsb;
    private BluetoothService bt;
    private WifiAdmin mWifiAdmin;
    private int cdevice ;// 0: usb ; 1: bt ; 2: wifi 

	/**
     * 构造函数
     * nFlag: 0 为 USB，1 为 蓝牙，2 为 WIFI
     */
	  public SmartPrint(Context context, Handler mHadler, int nFlag) {
	    String string="Get a SmartPrint instance and Print type is"+nFlag+"\r\n";
	    mylog(string);
	    if (nFlag == 0) {
	        mUsb = new DasPrint(context);
	    }
	    else if( nFlag == 1) {
	        bt = new BluetoothService(context, mHadler);
	    }
	    else if( nFlag == 2) {
	    	mWifiAdmin = new WifiAdmin(context, mHadler);// 创建对象
	    	
	    }
	    cdevice = nFlag;
	}
	 
	public void  setCharSet(String CharSet){
		 mCharSet=CharSet;
	}
	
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
        byte[] out = null;
        byte[] arr = new byte[]{};
        out = DSGetFromPrinter(arr);
        String versiong = null;
        if(out!=null && out.length>1){
            try {
                versiong = new String(out, "ASCII").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                mylog("DSPrintData() returned :null"
                    +" with exception:"+e.toString()+"\r\n");
                return null;
            }
        }         
        return versiong;      
    }
	 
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
        return mWifiAdmin.readData(bytes);

    };

    /**
     * tool - get - Printer Status
     * return : -1 if not USB
     */
    public byte DSGetStatus(){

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

        return mUsb.DSIsRectifyPE();
    }

    /**
     * judge - DSIsRectified
     * @return - yes/no
     */

    public boolean DSIsRectified(){

        return mUsb.DSIsRectified();
    }

    /**
     * is - DSIsRectifying  rectifying
     * @return - yes/no
     */

    public boolean DSIsRectifying(){
        return mUsb.DSIsRectifying();
    }

    /**
     * is - DSIsRectifyFail
     * @return - yes/no
     */
    public boolean DSIsRectifyFail(){

        return mUsb.DSIsRectifyFail();
    }

    /**
     * wifi - Read MessageLength 
     * @return - number
     */
    public int read_MessageLength(){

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
        boolean thisbool = bt.BT_Send(data);
        mylog("\t\t$$Send_BT() return :"+thisbool+"\r\n");
        return thisbool;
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
        String s = null;
        s =  bt.BT_GetBTAddress();
        return s;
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
        boolean thisbool = false;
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

        boolean bo = DSSetLocation(lineNo,startPos);
        barCodePrintType=(barCodePrintType==2?3:barCodePrintType);
        byte codeType=(byte) 0x89;

        if(digitText.matches("[0-9]+")){
            if(digitText.length()%2==0){
                codeType=(byte) 0x8A;
            }
        }else{
            codeType=(byte) 0x89;
        }
        byte[] dataByte = cCException(digitText);
        byte[] instruction = new byte[]{28,0x50,8,(byte)barCodeType,(byte)lineWidth,(byte)barCodePrintType,(byte)(dataByte.length+1),codeType};
        boolean instructionSent = Print_Send(instruction);
        bo = Print_Send(dataByte);

        if(instructionSent && bo){
            thisbool=true;
        }
        return thisbool;
    }
    /**
     * 将16进制字符串字符串转为byte[]
     * @param
     * @param
     * @return
     */
    private byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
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
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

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
        boolean thisbool = false;
        if(data == null){
            mylog("Enter Print_Send() and the param = null \r\n"); 
            return false;
        }

        String string = "Enter Print_Send() and the paramLen="+data.length+"\r\n";
        mylog(string);

        if(cdevice == 0){
            thisbool = mUsb.DSPrint(data,data.length);
            mylog("Print_Send() returned:"+thisbool+"\r\n");
            return thisbool;
        }else if(cdevice == 1){

            thisbool = bt.BT_Send(data);
            BT_done();
            mylog("Print_Send() returned:"+thisbool+"\r\n");
            return thisbool;

        }else if(cdevice == 2){

            thisbool = mWifiAdmin.WFSend(data);
            mylog("Print_Send() returned:"+thisbool+"\r\n");
            return thisbool;
        }

        mylog("Print_Send() returned:false and the error is that printerType is not 012"+thisbool+"\r\n");
        return thisbool;
    }

    /**
     * 批量打印模板文字
     *
     */
    public boolean DSPrintTemplate(String[][] things) {
        int rownum = things.length; // 获得行数->循环次数
        // 传入纵向坐标参数
        boolean individual = DSAdvancePosition(Double.parseDouble(things[0][1]));// 第一个纵向坐标
        if (!individual) {
            return false;
        }

        for (int i = 0; i < rownum; i++) {// 打印对象循环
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

            double positive = Double.parseDouble(things[i][1])
                    - Double.parseDouble(things[i - 1][1]);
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
        DSSetLeftMargin(0);
        DSCarriageReturn();
        if (!(reverse == 0 || reverse == 1)) {
            return false;
        }

        Bitmap bitmap = null;
        int rownum = brr.length; // 获得行数

        // 准备好画布b，尺寸按180点/英寸换算并去掉页边距
        if (reverse == 0) {
            bitmap = Bitmap.createBitmap(
                    (int) ((paperLen - 0.6) * 180),
                    (int) ((paperWidth - 0.2) * 180), Bitmap.Config.ARGB_8888);
        } else if (reverse == 1) {
            bitmap = Bitmap.createBitmap(
                    (int) ((paperLen - 0.2) * 180),
                    (int) (paperWidth * 180), Bitmap.Config.ARGB_8888);
        }

        final Bitmap b = bitmap;
        final Canvas canvas = new Canvas(b);
        final Paint mPaint = new Paint();


        try {
            for (int i = 0; i < rownum; i++) {
                if (reverse == 0) {
                    double horizontal = Double.parseDouble(brr[i][0]);
                    double ordinate = Double.parseDouble(brr[i][1]);

                    // 文字大小
                    int size = Integer.parseInt(brr[i][3]);
                    mPaint.setTextSize(size);

                    // 去掉页边距后绘制文字
                    if (horizontal >= 0.6 && ordinate >= 0.2) {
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
            direction = 0;
        } else if (reverse == 1) {
            direction = 1;
        } else {
            return false;
        }

        boolean bresult = DSPrintDrawImage(0, 0, b);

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
        boolean thisbool = false;

        String string = "Enter DSPrintData() and the paramLen="+text.length()+",hex="+format+"\r\n";
        mylog(string);

        if(cdevice == 0 ){

            thisbool = mUsb.DSPrintData(text, format);
            mylog("DSPrintData() returned :"+thisbool+"\r\n");
            return thisbool;
        }else if(cdevice == 1){ 
            if(format == true){

                thisbool = Print_Send(hexStringToBytes(text));
                mylog("DSPrintData() returned :"+thisbool+"\r\n");
                return thisbool;
            }else{
                thisbool = Print_Send(cCException(text));
                mylog("DSPrintData() returned :"+thisbool+"\r\n");
                return thisbool; 
            }

        }else if(cdevice == 2){
            if(format == true){

                byte[] bb = hexStringToBytes(text);
                thisbool = mWifiAdmin.WFSend(bb);
                mylog("DSPrintData() returned :"+thisbool+"\r\n");
                return thisbool;
            }else{
                thisbool = Print_Send(cCException(text));
                mylog("DSPrintData() returned :"+thisbool+"\r\n");
                return thisbool;
            }          
        } 

        mylog("DSPrintData() returned :"+thisbool+" because wrong printer type.\r\n");
        return thisbool;

    }

    /**
     * DSSetSpeedMode
     * 设置打印速度
     * @param step 速度调节参数
     * @return true/false表示是否成功
     */
    public boolean DSSetSpeedMode(int step){
        boolean thisbool = false;
        mylog("Enter DSSetSpeedMode() and the param="+step+"\r\n");
        if(!(step == 0 || step == 1 || step == 2)){
            return thisbool;
        }
        byte[] bt = new byte[]{27,120,(byte)step};
        thisbool = Print_Send(bt);
        mylog("DSSetSpeedMode() returned :"+thisbool+"\r\n");
        return thisbool;

    }

//********************************************************************************************************************************************
    
    /**
     * DSReset
     * 软件重置方法
     * @return true/false表示是否成功
     */
    public boolean DSReset(){
        boolean thisbool = false;
        mylog("Enter DSReset()\r\n");
        byte[] bt = new byte[]{};
        thisbool = Print_Send(bt);
        mylog("DSReset() returned :"+thisbool+"\r\n");
        return thisbool;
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
        byte[] bt;
        if(no){
           bt = new byte[]{};
            设置是否许可页长命令的有效 = Print_Send(bt);
            mylog("DSSetPageLenCmd() returned :"+设置是否许可页长命令的有效+"\r\n");
            return 设置是否许可页长命令的有效;
        }else{
            bt = new byte[]{};
            设置是否许可页长命令的有效 = Print_Send(bt);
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
        byte[] bt = new byte[]{};
        设置Flash记忆整页中打印纸张Page的长度 = Print_Send(bt);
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
        byte[] bt = new byte[]{};
        暂时性设置打印纸张Page的长度 = Print_Send(bt);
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
        byte[] bt ;
        if(no){
            bt = new byte[]{};
            设置页长度切纸 = Print_Send(bt);
            mylog("DSSetPaperCutCmd() returned :"+设置页长度切纸+"\r\n");
            return 设置页长度切纸;
        }else{
            bt = new byte[]{};
            设置页长度切纸 =Print_Send(bt);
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
        if(ld>=3.3 || ld<=0 || rd>=3.3 || rd<=0 ){
            return false;
        }
        int v = (int)(ld*1024/3.3d);
        int w = (int)(rd*1024/3.3d);
        System.out.println((byte)v+" "+(byte)(v >> 8)+" "+(byte)w+" "+(byte)(w >> 8));
        byte[] bt = new byte[]{ 29,4,8,(byte)v,(byte)(v >> 8),(byte)w,(byte)(w >> 8) };
        设置缺纸阀值 = Print_Send(bt);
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
        byte[] bt = new byte[]{};
        纸页前移 = Print_Send(bt);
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
        byte[] bt = new byte[]{};
        纸页后移 =Print_Send(bt);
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
        byte[] bt = new byte[]{};
        返回到最后位置 =Print_Send(bt);
        return 返回到最后位置;
    }


}
