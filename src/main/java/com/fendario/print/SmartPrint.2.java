package com.fendario.print;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import java.io.IOException;
import java.text.DecimalFormat;

public class SmartPrint {
	private int direction = 0;// 方向设置标示: 0,1,2,3 对应 0,90,180,270 度
	private int width = 0;

	private float mDPI = 203.0F;
	Bitmap bitmap = null;
	Canvas canvas = null;
	Paint paint = null;

	public boolean DSSetLineSpace(double rval) {
		int line_320 = 0;
		mylog("Enter DSSetLineSpace() and the param=" + rval + "\r\n");
		line_320 = (int) (180 * rval);
		int line_lf_value = (int) (360 * rval);
		if (line_lf_value == 45) {
			boolean result = Print_Send(new byte[] {});
			mylog("DSSetLineSpace() returned :" + result + "\r\n");
			return result;
		}
		if (line_320 > 255) {
			mylog("DSSetLineSpace() returned :false because param too big\r\n");
			return false;
		}
		boolean result = Print_Send(new byte[] {});
		mylog("DSSetLineSpace() returned :" + result + "\r\n");
		return result;
	}

	public boolean DSSetLeftMargin(int rmargin) {
		mylog("Enter DSSetLeftMargin() and the param=" + rmargin + "\r\n");
		if (rmargin > 50) {
			return false;
		} else {
			boolean result = Print_Send(new byte[] {});
			mylog("DSSetLeftMargin() returned :" + result + "\r\n");
			return result;
		}
	}

	public boolean DSSetHPosition(double rpostion) {
		mylog("Enter DSSetHPosition() and the param=" + rpostion + "\r\n");
		int lpostion = (int) (rpostion * 60);
		if (lpostion <= 300) {
			boolean result = Print_Send(new byte[] {});
			mylog("DSSetHPosition() returned :" + result + "\r\n");
			return result;
		} else {
			boolean result = false, result2 = true;
			result = Print_Send(new byte[] {});
			int nerror = 0;
			// 超出5英寸的部分按每英寸180点分段移动
			nerror = (int) ((rpostion - 5) * 180);
			int n2540 = nerror / 180;
			int nleft = nerror % 180;
			for (int i = 0; i < n2540; i++) {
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

	public boolean DSSetFontItalic(boolean blitic) {
		if (blitic) {
			return Print_Send(new byte[] {});
		} else {
			return Print_Send(new byte[] {});
		}
	}

	public boolean DSScaleCharacters(double rhorizontal, double rvertical) {
		boolean result = true;

		if (rhorizontal > 4 || rvertical > 4 || rhorizontal < 0
				|| rvertical < 0) {
			return false;
		}
		int horizontal = (int) (rhorizontal * 24) & 0xff;
		int vertical = (int) (rvertical * 24) & 0xff;
		if (horizontal == 0x00 && vertical == 0x00) {
			return Print_Send(new byte[] {});
		} else {
			if ((horizontal >= 0x08 && horizontal <= 0x60)
					&& (vertical >= 0x08 && vertical <= 0x60)) {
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
		if (rhorizontal < 0 || rvertical < 0) {
			return false;
		}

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
		int Height = 5 + Integer.valueOf(mFont);
		int Weight = mValue.length() * Integer.valueOf(mFont);
		Bitmap LDrawTextBitmap = Bitmap.createBitmap(Weight, Height,
				Bitmap.Config.ARGB_8888);

		Canvas mCanvas = new Canvas(LDrawTextBitmap);

		Paint mPainter = new Paint();
		// 字体大小

		mPainter.setTextSize(Integer.valueOf(mFont));

		// 字体
		if (mTypeface == null) {
			mTypeface = Typeface.DEFAULT;
		}

		if (mTypefaceBold) {
			mPainter.setTypeface(Typeface.create(mTypeface, Typeface.BOLD));
		} else {
			mPainter.setTypeface(Typeface.create(mTypeface, Typeface.NORMAL));
		}
		mCanvas.drawText(mValue, 0, Integer.valueOf(mFont), mPainter);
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
				* Integer.valueOf(mFont) : Height;

		int i = 0, n = 0;
		for (i = 0; i < lheight; i++) {// 遍例
			for (n = 0; n < lwidth; n += 8) {// 遍例
				int j8 = 0;
				if (n == (lwidth - 8)) {
					j8 = ((n + 1) < lactwidth && (mLabelBMP.getPixel((n + 1),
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
					j8 = (mLabelBMP.getPixel(n, i) != 0 ? 1 : 0) << 7
							| (mLabelBMP.getPixel((n + 1), i) != 0 ? 1 : 0) << 6
							| (mLabelBMP.getPixel((n + 2), i) != 0 ? 1 : 0) << 5
							| (mLabelBMP.getPixel((n + 3), i) != 0 ? 1 : 0) << 4
							| (mLabelBMP.getPixel((n + 4), i) != 0 ? 1 : 0) << 3
							| (mLabelBMP.getPixel((n + 5), i) != 0 ? 1 : 0) << 2
							| (mLabelBMP.getPixel((n + 6), i) != 0 ? 1 : 0) << 1
							| (mLabelBMP.getPixel((n + 7), i) != 0 ? 1 : 0);
				}
				ldata[i * lwidth1 + (n / 8)] = (byte) j8;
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
		DecimalFormat df = new DecimalFormat("#.0");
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

}
