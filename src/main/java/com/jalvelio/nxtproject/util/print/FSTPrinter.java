/*
 * Collects label-printer commands from JavaScript calls and sends them to a Bluetooth printer.
 * execute switches on the action string. "start" empties the shared command list. "size", "gap",
 * "cls", "text", "textBitmap", "barCode", "qrCode" and "bar" each append one byte array from
 * DataForSendToPrinterTSC, but only once their parameters pass the count and integer checks.
 * "endCommit" appends a print command and hands the whole list to FSTPrintService. "conn" and
 * "endCommit" answer the page through the callback id in params[0], with "1" and OK or "0" and
 * ERROR. init starts FSTPrintService, which owns the printer connection.
 */
package com.jalvelio.nxtproject.util.print;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.jalvelio.nxtproject.util.StringUtil;
import com.jalvelio.ccbextlib.Zlog;
import com.jalvelio.nxtproject.util.activity.BlueDeviceActivity;
import com.jalvelio.nxtproject.util.service.FSTPrintService;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.util.ArrayList;

import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterTSC;

/**
 * 蓝牙打印机扩展插件: 提供了扩展的相关方法: init,execute,dispose
 * 在这个地方执行的方法，就是在js中对应的方法，在其中的执行
 */
public class FSTPrinter implements IFeature {

    public static final String ACTION_LIST_DEVICES = "list";            //list
    public static final String ACTION_SET_SIZE = "size";                //size：设置打印的尺寸
    public static final String ACTION_SET_GAP_SIZE = "gap";             //gap：设置两张纸的间隙
    public static final String ACTION_TEXT = "text";                    //text：打印文字
    public static final String ACTION_QRCODE = "qrCode";                //qrCode：打印二维码
    public static final String ACTION_CONN_DEVICES = "conn";            //设备蓝牙连接
    public static final String ACTION_TEXT_BITMAP = "textBitmap";       //textBitmap：直接把文字生成位图格式
    public static final String ACTION_END_AND_COMMIT = "endCommit";     //endCommit：发送控制指令到打印机中
    public static final String ACTION_BAR= "bar";       //bar：打印一条横线
    public static final String ACTION_CLS = "cls";              //cls：添加清除打印缓冲区的指令
    public static final String ACTION_INIT = "init";
    public static final String ACTION_START_COMMAND = "start";
    public static final String ACTION_BARCODE = "barCode";



    /**
     * Commands in the order the page issued them, kept across calls of execute. Only "start"
     * empties it, so each label needs "start" before its first layout call. The list itself, not a
     * copy, is what sendCommand returns from processDataBeforeSend.
     */
    private ArrayList<byte[]> commands = new ArrayList<>();

    /**
     * Label size in millimetres from the last valid "size" call, and zero until then. "textBitmap"
     * multiplies both by 8 for its bitmap limits; for example, 40 by 30 gives 320 by 240.
     */
    private int widthMM;
    private int heightMM;


    /**
     * Always returns null. Bad or short parameters make an action do nothing; only "text" logs an
     * error for them.
     */
    @Override
    public String execute(final IWebview iWebview, String action, String[] params) {

        // Switching on a String throws NullPointerException when action is null.
        switch (action) {

            case ACTION_LIST_DEVICES:
                /**
                 * 列出当前可用的设备，由用户选择要连接的设备
                 */
                Intent start = new Intent(iWebview.getActivity(), BlueDeviceActivity.class);
                iWebview.getActivity().startActivity(start);
                break;
            case ACTION_CONN_DEVICES:
                // The page's callback runs only when the connection attempt ends. That is at once
                // if the printer is already marked connected; otherwise it comes after a device is
                // picked in the chooser that conn opens.
                if (StringUtil.checkLength(params, 1)) {
                    final String callbackId = params[0];
                    FSTPrintService.conn(new Runnable() {
                        @Override
                        public void run() {
                            JSUtil.execCallback(iWebview, callbackId, "1", JSUtil.OK, false);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            JSUtil.execCallback(iWebview, callbackId, "0", JSUtil.ERROR, false);
                        }
                    });
                }
                break;
            case ACTION_START_COMMAND:
                // Begins a new label by dropping every queued command, including those sent by the
                // previous "endCommit".
                commands.clear();
                Zlog.i("clear");
                break;
            case ACTION_END_AND_COMMIT:

                if (StringUtil.checkLength(params, 1)) {

                    final String callBackId = params[0];
                    // The print command with count 1 goes last so it follows every layout command.
                    // The list is not cleared afterwards, so it still holds this command until the
                    // next "start".
                    commands.add(DataForSendToPrinterTSC.print(1));
                    FSTPrintService.sendCommand(commands, new Runnable() {
                        @Override
                        public void run() {
                            JSUtil.execCallback(iWebview, callBackId, "1", JSUtil.OK, false);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            JSUtil.execCallback(iWebview, callBackId, "0", JSUtil.ERROR, false);
                        }
                    });
                }
                break;
            case ACTION_SET_SIZE:

                // Width comes first and height second, both as integers. They are also kept in
                // widthMM and heightMM for "textBitmap".
                if (StringUtil.checkLength(params, 2) && StringUtil.isInt(params[0]) && StringUtil.isInt(params[1])) {
                    commands.add(DataForSendToPrinterTSC.sizeBymm(Integer.valueOf(params[0]), Integer.valueOf(params[1])));
                    widthMM = Integer.valueOf(params[0]);
                    heightMM = Integer.valueOf(params[1]);
                    Zlog.i("size");
                }
                break;
            case ACTION_SET_GAP_SIZE:
                // Both values must parse as integers or nothing is queued.
                if (StringUtil.checkLength(params, 2) && StringUtil.isInt(params[0]) && StringUtil.isInt(params[1])) {
                    commands.add(DataForSendToPrinterTSC.gapBymm(Integer.valueOf(params[0]), Integer.valueOf(params[1])));
                    Zlog.i("gap");
                }
                break;
            case ACTION_CLS:
                commands.add(DataForSendToPrinterTSC.cls());
                Zlog.i("cls");
                break;
            case ACTION_TEXT:
                /*
                 *参数有7：
                 * java.lang.String x,      (String) 文字的x坐标，
                 * java.lang.String y, 			文字的y坐标
                 * java.lang.String font, 		字体类型
                 * java.lang.String rotation, 	旋转角度，必须是90度的倍数
                 * java.lang.String xScaling, 	水平上扩大倍数
                 * java.lang.String yScaling, 	垂直扩大倍数
                 * String text:打印字符串
                 *
                 * **/
                if (StringUtil.checkLength(params, 7)
                        && StringUtil.isInt(params[0])
                        && StringUtil.isInt(params[1])
                        && StringUtil.isInt(params[3])
                        && StringUtil.isInt(params[4])
                        && StringUtil.isInt(params[5])) {
                    // Positions 0, 1, 3, 4 and 5 must be integers, while the font in params[2] and
                    // the text in params[6] go through unchecked. For example, x 10, y 20,
                    // rotation 0 and both scalings 1 place the string unscaled at dot 10,20.
                    commands.add(DataForSendToPrinterTSC.text(Integer.valueOf(params[0]),
                            Integer.valueOf(params[1]),
                            params[2],
                            Integer.valueOf(params[3]),
                            Integer.valueOf(params[4]),
                            Integer.valueOf(params[5]),
                            params[6]));
                    Zlog.i("text");
                } else {
                    Zlog.i("text..command...error");
                }


                break;
            case ACTION_TEXT_BITMAP:

                // params[2] is the text size in pixels used by drawText. With empty text, or
                // spaces alone, the bitmap passed on below is null.
                if (StringUtil.checkLength(params, 4)
                        && StringUtil.isInt(params[0])
                        && StringUtil.isInt(params[1])
                        && StringUtil.isInt(params[2])) {

                    /**
                     *
                     * 0:x 坐标值
                     * 1:y
                     * size:字体的大小，最好根据打印的尺寸设置对应的合适的高度
                     * 文字
                     *
                     */
                    Bitmap bitmap = drawText(params[3], Integer.valueOf(params[2]));
                    // The bitmap from drawText is placed at x and y with mode 0 and dithering,
                    // bounded by widthMM*8 and heightMM*8. If "size" has not run, both bounds are
                    // 0.
                    commands.add(DataForSendToPrinterTSC.bitmap(Integer.valueOf(params[0]), Integer.valueOf(params[1]), 0, bitmap, BitmapToByteData.BmpType.Dithering, widthMM * 8, heightMM * 8));
                }

                break;
            case ACTION_BARCODE:
                /**
                 *
                 * x: x轴坐标值 (String)
                 * y: y轴坐标值(String)
                 * type:条码的类型(String)
                 * heightInDots:条码的高度(String)
                 * readable:是否可读(String)
                 * rotation:旋转角度(String)
                 * narrow:细条码宽度(String)
                 * wide:粗条码宽度(String)
                 * code:字段内容	(String)
                 */

                if (StringUtil.checkLength(params, 9)
                        && StringUtil.isInt(params[0])
                        && StringUtil.isInt(params[1])
                        && StringUtil.isInt(params[3])
                        && StringUtil.isInt(params[4])
                        && StringUtil.isInt(params[5])
                        && StringUtil.isInt(params[6])
                        && StringUtil.isInt(params[7])) {
                    // Nine parameters are required. The type in params[2] and the content in
                    // params[8] pass as strings; the seven others must parse as integers.
                    commands.add(DataForSendToPrinterTSC.barCode(
                            Integer.valueOf(params[0]),
                            Integer.valueOf(params[1]),
                            params[2],
                           Integer.valueOf(params[3]),
                            Integer.valueOf(params[4]),
                            Integer.valueOf(params[5]),
                            Integer.valueOf(params[6]),
                            Integer.valueOf(params[7]),
                            params[8]));
                    Zlog.i("barCode.print...");
                }
                break;
            case ACTION_QRCODE:
                /**
                 *
                 * x: x轴坐标值(String)
                 * y: y轴坐标值(String)
                 * ecclevel:二维码的容错率值：L：7% M：15% Q：25%	 H：30%(String)
                 * cellwidth:二维码的宽度
                 * model:	数据输入模式： A：自动模式 M：手动模式(String)
                 * rotation:	顺时针方向旋转角度(String)
                 * code：字段内容(String)
                 */
                if (StringUtil.checkLength(params, 9)
                        && StringUtil.isInt(params[0])
                        && StringUtil.isInt(params[1])
                        && StringUtil.isInt(params[3])
                        && StringUtil.isInt(params[5])) {

                    // Nine parameters are required, but only positions 0, 1, 3 and 5 are checked
                    // as integers. Positions 2, 4, 6, 7 and 8 pass through unchecked as strings.
                    commands.add(DataForSendToPrinterTSC.qrCode(
                            Integer.valueOf(params[0]),
                            Integer.valueOf(params[1]),
                            params[2],
                            Integer.valueOf(params[3]),
                            params[4],
                            Integer.valueOf(params[5]),
                            params[6],
                            params[7],
                            params[8]));
                    Zlog.i("qrcode...");
                }
                break;

            case ACTION_BAR:
                /**
                 *
                 * 起始的x y 值
                 * 横线的长度，
                 * 横线的高度
                 */

                if (StringUtil.checkLength(params, 4)
                        && StringUtil.isInt(params[0])
                        && StringUtil.isInt(params[1])
                        && StringUtil.isInt(params[2])
                        && StringUtil.isInt(params[3])) {
                    // All four values must parse as integers or the bar is skipped.
                    commands.add(DataForSendToPrinterTSC.bar(
                            Integer.valueOf(params[0]),
                            Integer.valueOf(params[1]),
                            Integer.valueOf(params[2]),
                           Integer.valueOf(params[3])));

                    Zlog.i("bar...");
                }

                break;

            // "init" is accepted but does nothing, the same as an unknown action.
            case ACTION_INIT:

            default:
                break;

        }

        return null;
    }


    /**
     * Renders text as a black-on-white bitmap sized to the text. Returns null for null or empty
     * text, and for text with no ink to draw, such as spaces alone.
     */
    public Bitmap drawText(String text, int size) {
        if (TextUtils.isEmpty(text)) return null;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        // The size is in pixels and also sets the bitmap height through the font metrics read
        // below.
        textPaint.setTextSize(size);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);

        Rect bounds = new Rect();
        // getTextBounds measures the inked area of the glyphs, so its width excludes blank
        // advance. That is why text made only of spaces measures 0.
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();

        //文字位图的宽 就是文字的像素长度，高度就是字体的高度
        int width = bounds.width();
        if (width == 0) return null;
        // The height spans the font's full top to bottom, so every string of the same size gets
        // the same height. For example, top -28 and bottom 7 give 35.
        int height = fontMetrics.bottom - fontMetrics.top;

        //文字长度，多少像素就是多少。
        Bitmap bit = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bit);
        // RGB_565 has no alpha, so the bitmap is painted white first and only the drawn text is
        // dark.
        canvas.drawColor(Color.WHITE);

        Zlog.i("width:" + width +
                ",height:" + height +
                ",top:" + fontMetrics.top +
                ",ascent:" + fontMetrics.ascent +
                ",descent:" + fontMetrics.descent +
                ",bottom:" + fontMetrics.bottom);
        // The baseline sits at height minus bottom, which equals -top. With top -28 and bottom 7
        // it is 28, so the font's highest point lands at row 0 and its lowest at row 35.
        canvas.drawText(text, 0, (height - fontMetrics.bottom), textPaint);

        return bit;
    }


    @Override
    public void init(AbsMgr mgr, String featureName) {
        // Only starts the service; its onStartCommand binds the printer service and sets the
        // static instance. Until that has run, "conn" only logs.
        mgr.getContext().startService(
                new Intent(mgr.getContext(), FSTPrintService.class));
    }


    /**
     * Does nothing, so FSTPrintService keeps running after the feature is disposed.
     */
    @Override
    public void dispose(String featureName) {
    }


}
