package com.fendario.print;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import java.lang.Character.UnicodeBlock;

public class SmartPrint 
{               
   private float mDPI  = 203.0f;//分辨率         
   public boolean totalDpPrint=false;                                                    
   private int picThread = 128;
                                                          
   public  boolean PrintText(int type,int degree,double xPos,double yPos,double width, double height,String text)
   {	   
       String strCmd = "";
       	   
                // Caret and tilde start ZPL commands, so they are swapped for their ASCII hex
                // codes 5E and 7E behind a backslash before the text goes into the ^FD field.
                text=text.replace("^","\\5E");
                text=text.replace("~","\\7E");

         // Type 0 writes one field with no ^XA/^XZ around it, type 1 writes a whole label, type 2
         // sends the ^XA^PW1000 opener and type 3 the ^XZ closer.
         switch (type)
         {
         case 0:
         {
        	 final int DarkNess = degree;
             // ~SD takes a two-digit darkness, so 0..9 is padded ("5" becomes "05") and anything
             // outside 0..30 is refused.
             if((DarkNess >= 0) && (DarkNess <= 9))
             {
             	 strCmd = "0" + String.valueOf(DarkNess);
             }
             else if((DarkNess >= 10) && (DarkNess <= 30))
             {
            	 strCmd = String.valueOf(DarkNess);
             }
             else 
             	 return false;
             
                  // Positions are in inches and mDPI is dots per inch: xPos 1.5 gives 304.5,
                  // truncated to 304 dots, and the limit of 32000 dots is about 157 inches.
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
			  // Size 1 gives 12 dots and each step adds 24, so width 2 is 36 dots and width 10 is
			  // 228.
			  long fontWidth = Math.round((width-1) * 24 + 12);
			  String strWidth = String.valueOf(fontWidth);
			  String strHeight = String.valueOf(Math.round((height-1) * 24 + 12));
			  // with fonts of 24 dots or more, a y below 3 is moved down by 3 dots
			  int yDot = (fontWidth > 23 && YPosDot < 3) ? YPosDot + 3 : YPosDot;
			  strCmd = "~SD" + strCmd + "^LH0,0^MMT^FO" +String.valueOf(XPosDot) + ","+String.valueOf(yDot) + ",0^A0,"+
				  strWidth + "," + strHeight + "^FD"+text +"^FS";
		  }
		  else 
		  {
			  // Width 2.4 gives Math.round(1.4) * 24 = 24 dots here, while width 1 gives 0.
			  strCmd = "~SD" + strCmd + "^LH0,0^MMT" +
					  "^A@,30,100,E:SIMSUN.FNT^CWL,E:SIMSUN.FNT" +
					  "^SEE:GB18030.DAT" +
					  "^CI26" +
					  "^FO" + XPosDot + "," + YPosDot + ",0^AL," + (Math.round(width-1) * 24) + "," + (Math.round(height-1) * 24) + "^FD"+text +"^FS";
		  }
               
             try {
            	 Log.e("PrintText",strCmd);
               // GB2312 is the byte encoding used for every command this method sends; any
               // exception yields false.
               return Print_Send(strCmd.getBytes("GB2312"));
           } catch (Exception e) {
			e.printStackTrace();
			return false;
		}
      }
        
        case 1:
        {
		 final int DarkNess = degree;
         if((DarkNess >= 0) && (DarkNess <= 9))
         {
          	 strCmd = "0" + String.valueOf(DarkNess);
         }
         else if((DarkNess >= 10) && (DarkNess <= 30))
         {
        	 strCmd = String.valueOf(DarkNess);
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
		  
		  
		   	// The size stays a double, so width 2 is written as "36.0".
		   	final String strWidth = String.valueOf((width- 1) * 24 + 12);  
		  	final String strHeight = String.valueOf((height- 1) * 24 + 12);
          
          if(totalDpPrint)
          {
        	  strCmd = "^XA^PW1000~SD" + strCmd + "^LH0,0^MMT"+ "^FO" +strXPos + ","+strYPos + ",0^A0,"+	                    
	                      strWidth + "," + strHeight + "^FD"+text +"^FS"+"^XZ";    
          }
          else
          {
        	  strCmd = "^XA^PW1000~SD" + strCmd + "^LH0,0^MMT" +
                      "^A@,30,100,E:SIMSUN.FNT^CWL,E:SIMSUN.FNT" +
                      "^SEE:GB18030.DAT" +
                      "^CI26" +
                      "^FO" + strXPos + "," + strYPos + ",0^AL," + strWidth + "," + strHeight + "^FD"+text +"^FS"+"^XZ";   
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
   
   /**
    * Every CJK character counts 24 * zl dots and any other character half that: "ab中" at zl 2 is
    * 24 + 24 + 48 = 96. A zl below 1 returns 0.
    */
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
   
   /**
    * Matches the totalDpPrint font size in PrintText: zl 2 gives 36 dots per CJK character and 18
    * for others, so "ab中" is 72.
    */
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
      
   /**
    * CJK punctuation, full-width forms and general punctuation also count as full width.
    */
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
			  	final int XPos = (int) xPosDot;;
			
			  	double yPosDot = mDPI * Ystart;
			  	final int YPos = (int) yPosDot;	
			  	
			  	double wPosDot = mDPI * Width;
			  	final int XLen = (int) wPosDot;;
			
			  	double hPosDot = mDPI * Height;
			  	final int YLen = (int) hPosDot;;
			  		  		  	
			  	// Position and both lengths must be 1..32000 dots after truncation; 1 inch is 203
			  	// dots.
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
/**
 * Converts the dot width to inches: 72 dots / 203 is about 0.355 inch.
 */
public double getStringInch(String string, double i)
{
	double dpi = getStringDPI(string, i);
	return dpi / mDPI;	
}
  /**
   * @param arg0
   * 0->居左
   *1->居中
   *2->居右
   */
  public boolean DSSetJustification(int arg0) 
  {
	// ESC a n; arg0 is cast to a byte without a range check.
	return Print_Send(new byte[] { (byte) '\u001b', (byte) 'a', (byte) arg0 });
  }
  
  
  public boolean DSTSPLSetSize(double unit, double width, double height) {
	
	  // Unit 0 sends plain numbers, which TSPL reads as inches; any other unit appends mm.
	  if (unit == 0) {
		  return Print_Send(("SIZE " + width + "," + height + "\r\n")
					.getBytes());
	} else {
		return Print_Send(this.cCException("SIZE "+width+"mm,"+height+"mm\r\n"));
	}
  }

 
  public boolean DSTSPLSetGAP(int unit, double  len, double  size)
  {
	  // With unit 0 the size argument is not used.
	  if (unit == 0) {
			return Print_Send(("GAP " + len + ",n\r\n").getBytes());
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
	
	  /**
	   * Pixels are packed 8 to a byte, most significant bit first, and sent as a TSPL BITMAP.
	   */
	  public boolean DSTSPLPrintBitmap(int x, int y, int mode,Bitmap bitmap,Bitmap.Config config)
	  {
		  //获取图片宽高
		 int	 nWidth = bitmap.getWidth();
		 int  nHeight = bitmap.getHeight();
		   
		  int nDepth = 1;  
		  int bytesBuffer[]; 
		   byte [] dataBuffer;   
		   // The copy is filled white and the source drawn on top, so transparent pixels come out
		   // white.
		   Bitmap   bmp1 = bitmap.copy(config, true);		        
		   final Canvas c = new Canvas(bmp1);
		   c.drawColor(Color.WHITE);
		   c.drawBitmap(bitmap, 0, 0, null);		
		   // Rows are padded up to whole bytes: width 50 becomes 56, which is 7 bytes per row.
		   if ((nWidth % 8) != 0) 
		        nWidth = (nWidth / 8 + 1) * 8;     
		  	dataBuffer  = new byte[nWidth * nHeight * nDepth / 8];
		   bytesBuffer = new int[nWidth* nHeight];	
		   
		   // The stride is the padded width, so row r starts at r * nWidth in bytesBuffer.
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
		  
	             r = (bytesBuffer[tmpPos +0] & 0x000000ff);
		         g = (bytesBuffer[tmpPos +0] & 0x000000ff);
		         b = (bytesBuffer[tmpPos +0] & 0x000000ff);
		         // Pixels darker than picThread (128) set their bit.
		         gray=r*0.3+g*0.59+b*0.11;
		         if(gray < picThread)
		         tempValue |= 0x80;
		           
		          r = (bytesBuffer[tmpPos +1] & 0x000000ff);
		          g = (bytesBuffer[tmpPos +1] & 0x000000ff);
		          b = (bytesBuffer[tmpPos +1] & 0x000000ff);
		          gray=r*0.3+g*0.59+b*0.11;
		          if(gray < picThread)
		          tempValue |= 0x40;
		          
		            r = (bytesBuffer[tmpPos +2] & 0x000000ff);
		            g = (bytesBuffer[tmpPos +2] & 0x000000ff);
		            b = (bytesBuffer[tmpPos +2] & 0x000000ff);
		            gray=r*0.3+g*0.59+b*0.11;
	              	if(gray < picThread)
	              	tempValue |= 0x20;
			       
		             r = (bytesBuffer[tmpPos +3] & 0x000000ff);
		             g = (bytesBuffer[tmpPos +3] & 0x000000ff);
		            b = (bytesBuffer[tmpPos +3] & 0x000000ff);
		           gray=r*0.3+g*0.59+b*0.11;
		           if(gray < picThread)
		           tempValue |= 0x10;  
		          
			        r = (bytesBuffer[tmpPos +4] & 0x000000ff);
			        g = (bytesBuffer[tmpPos +4] & 0x000000ff);
			        b = (bytesBuffer[tmpPos +4] & 0x000000ff);
			        gray=r*0.3+g*0.59+b*0.11;
		            if(gray < picThread)
		            tempValue |= 0x08;
		           
			       r = (bytesBuffer[tmpPos +5] & 0x000000ff);
		           g = (bytesBuffer[tmpPos +5] & 0x000000ff);
		           b = (bytesBuffer[tmpPos +5] & 0x000000ff);
		           gray=r*0.3+g*0.59+b*0.11;
		           if(gray < picThread)
		           tempValue |= 0x04;
		           
		           r = (bytesBuffer[tmpPos +6] & 0x000000ff);
		           g = (bytesBuffer[tmpPos +6] & 0x000000ff);
		           b = (bytesBuffer[tmpPos +6] & 0x000000ff);
		           gray=r*0.3+g*0.59+b*0.11;
		          if(gray < picThread)
		          tempValue |= 0x02;
		          
		          r = (bytesBuffer[tmpPos +7] & 0x000000ff);
		          g = (bytesBuffer[tmpPos +7] & 0x000000ff);
		          b = (bytesBuffer[tmpPos +7] & 0x000000ff);
		          gray=r*0.3+g*0.59+b*0.11;
		          if(gray < picThread)
		          tempValue |= 0x01;
		          
		            // Inverting turns every dark pixel into a 0 bit and every light one into a 1
		            // bit.
		            tempValue ^= 0xffffffff;
		   
		            dataBuffer[index] = (byte)(tempValue );   
		            index ++;   
		   
		        }  
		  
		   }
		  // The width is given in bytes, 56 / 8 = 7 for the example above.
		  String strCmd="BITMAP "+x+","+y+","+  nWidth / 8+","+nHeight+","+mode+",";
		  // Header, raw data and CRLF have to go out in this order; && stops at the first failed
		  // send.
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
	  private byte[] advanceSmallInch(int cunt) {

			// ESC J n; values above 255 wrap when cast to a byte.
			byte[] len = new byte[] { 0x1B, 0x4A, (byte) cunt };
	
			return len;
	}
	private byte[] enableBlack(boolean enable) 
	{
		byte[] len = new byte[] { 0x1C, (byte)0xAA, 0x11,enable?(byte) 0x01:(byte) 0x00};

		return len;
	}

	private byte[] halfCut(int type) {

			byte[] cmd = new byte[2];
			cmd[0] = 0x1B;
			// Type 0 sends 'm', any other value sends 'i'.
			if (type == 0) {
				cmd[1] = 0x6D;// 半切m
			} else {
				cmd[1] = 0x69;// 全切i
			}
			return cmd;
		}
	private byte[] setAlign(int type) {

		// Returns null for types above 2; the command starts with a carriage return before ESC a.
		if (type > 2)
			return null;

		byte[] cmd = new byte[4];
		cmd[0] = 0x0D;
		cmd[1] = 0x1B;
		cmd[2] = (byte) 0x61;
		cmd[3] = (byte) type;
		return cmd;
	}
    private byte[] setCutter(boolean en) {

		byte[] cmd = new byte[4];
		cmd[0] =(byte)0x1C;
		cmd[1] = (byte)0xAA;
		cmd[2] = 0x23;
		cmd[3] = en?(byte) 0x01:(byte) 0x00;
		return cmd;
	}
	/**
	 * ESC3n
	 */
	private byte[] setLineSpace(double len) {

		// len * 144 must fit in one byte: 0.5 gives 72, and anything from about 1.78 up exceeds
		// 255 and returns null.
		int temp3 = (int) (len * 144);
		if (temp3 > 255)
			return null;
		byte[] cmd = new byte[3];
		cmd[0] = 0x1B;
		cmd[1] = 0x33;
		cmd[2] = (byte) temp3;
		return cmd;
	}
	 public String  getVersion(){
	    	
	    	return "fendario1.20.1";
	    }
}
