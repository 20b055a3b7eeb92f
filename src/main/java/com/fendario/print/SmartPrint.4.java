package com.fendario.print;

import com.fendario.print.bean.JavaBean;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a table out of box-drawing characters, one cell per call. Text width is measured in
 * GB2312 bytes, and one ━ of border spans two bytes of text, so a cell of cellWidth holds
 * cellWidth*2 bytes per line. midData collects the body line by line, headData the top border, and
 * tailData the bottom border of the row in progress.
 */
public class SmartPrint {

    private String headData="";   //用来保存头部的数据
    private String midData="";    //用来保存中间数据
    private String tailData="";   //用来保存尾部的数据
    private int width=0;          //用来保存表格的宽度
    private List<JavaBean> dataBeanList=new ArrayList<>();    //每一个单元格
    private int maxRow=0;                                        //记录每个表格第二行数据最大的行数
    private Boolean hasSecond=false;                             //判断数据中是否有多行数据
    private  JavaBean javaBean=null;
    private String sencondData="";       //保存要输出的第二行或者多行的数据
    private List<String> dataList=new ArrayList<>();
    private int newTextlen=0;           //保存每一个单元格的输入长度


/**
 * Adds one cell. vAlign picks the row kind: 0 first, 1 middle, 2 last. hAlign picks the position
 * in the row: 0 first, 1 middle, 2 last. textAlign is 0 left, 1 centre, 2 right. vAlign2 picks the
 * junction at the right end of this cell's bottom border. Returns false for any value outside
 * those ranges, but by then the bean may already be in dataBeanList and the borders may already be
 * extended. cellWidth must be positive for non-empty data, or the modulo below throws
 * ArithmeticException.
 */
public boolean DSAddMultipleCell(int vAlign, int hAlign, int cellWidth, int textAlign, int vAlign2, String data){
     int textlen=0;   //保存输入的数据长度

    //使用Try、Catch捕获编码异常
    try {
        // GB2312 is not among the charsets every Java runtime must support. If it is missing, the
        // exception is printed, textlen stays 0, and the cell is treated as fitting on one line. A
        // null data throws NullPointerException here.
        textlen=data.getBytes("GB2312").length;
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
    }
    if(javaBean!=null) {
        javaBean=null;
    }
    // A new bean is made on every call, because the previous one is still held in dataBeanList and
    // must not be overwritten.
    javaBean=new JavaBean();
    switch (vAlign){
            //下面为表格第一行的打印格式
            case 0:
                switch (hAlign){
                    //该行第一个单元格
                    case 0: {
                        // Text wider than the cell wraps. Text that exactly fills it, or an empty
                        // string, stays on one line.
                        if(textlen>cellWidth*2){
                            if(!hasSecond){
                                hasSecond=true;
                            }
                            int num=0;
                            // num is the number of extra lines below the first one. With cellWidth
                            // 4 (8 bytes per line), 20 bytes give 20%8=4 and num 2, so three lines
                            // in all. 16 bytes divide evenly and give num 1, so two lines, because
                            // the split then ends with an empty segment.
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
                            // Splits data into segments of at most cellWidth*2 bytes. Characters
                            // for which IsChinese is true count 2 and all others count 1. With
                            // cellWidth 4, "ABCDEFGHIJKLMNOPQRST" becomes "ABCDEFGH", "IJKLMNOP"
                            // and "QRST".
                            for (int i = 0; i < data.length(); i++) {
                                if(IsChinese(data.charAt(i))){
                                    addbytelength+=2;
                                }else{
                                    addbytelength+=1;
                                }
                                int k;
                                // Adding this character would overflow the line, so the segment
                                // closes before it. Stepping i back makes the next pass count the
                                // same character again as the start of a new segment.
                                if(addbytelength>(cellWidth*2)){
                                    textList.add(data.substring(j,i));
                                    k=i;
                                    i=i-1;              //超出的字符留到下一段重新计算
                                    addbytelength=0;
                                }else{
                                    k=j;
                                }
                                // The line is exactly full, so the segment closes on this
                                // character. If it is also the last character, the check below
                                // adds an empty trailing segment, which is why num is one less
                                // when the length divides evenly.
                                if(addbytelength==(cellWidth*2)){
                                    textList.add(data.substring(k,i+1));
                                    addbytelength=0;
                                    k=i+1;
                                }
                                // Whatever is left after the last break becomes the final segment,
                                // and it may be empty.
                                if(i==data.length()-1){
                                    textList.add(data.substring(k,data.length()));
                                }
                                j=k;
                            }

                            dataList=new ArrayList<>();
                            // Segment 0 goes on the cell's own line and segments 1 to num are
                            // stored for the continuation lines. textList must hold at least num+1
                            // entries or get throws IndexOutOfBoundsException. Segments beyond
                            // index num are not stored.
                            for (int i = 0; i < num; i++) {
                                dataList.add(textList.get(i+1));
                            }
                            javaBean.setWidth(cellWidth);
                            javaBean.setAlign(textAlign);
                            javaBean.setNum(num);
                            javaBean.setTextList(dataList);                        //保存该单元格要输出的数据
                            dataBeanList.add(javaBean);                      //保存要输出数据列表
                            // Detaching the field means a later non-wrapping cell that calls
                            // dataList.clear() cannot empty the list this bean now holds.
                            dataList=null;
                            // From here on, data is only the first segment, so the padding below
                            // is worked out for that segment alone.
                            data=textList.get(0);
                        }else{
                            // Beans with num 0 never have their text list read, so sharing or
                            // clearing this list does not change any output.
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
                        // The bottom border of the first row opens with ┣ because more rows follow
                        // below it.
                        tailData=tailData+"┣";
                        for(int i=0;i<cellWidth;i++){
                            headData=headData+"━";
                            tailData=tailData+"━";
                        }

                        //判断是否为该行最后一个单元格，不是为“┳”，是为“┓”
                        if(cellWidth<this.width)
                            headData=headData+"┳";
                        else if(cellWidth==this.width){
                            headData=headData+"┓";
                        }else{
                            // A first cell wider than the table is rejected. Its bean has already
                            // been added to dataBeanList.
                            return false;
                        }

                        //使用Try、Catch捕获编码异常
                        try {
                            // Measured on the first segment, because that is what goes on this
                            // line.
                            newTextlen=data.getBytes("GB2312").length;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        //添加单元格的数据
                        switch (textAlign){
                            case 0:
                                midData=midData+data;
                                // When the text already fills the cell, the count is zero or
                                // negative and no space is added.
                                for (int i = 0; i < cellWidth*2-newTextlen; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+"┃";
                                break;
                            case 1: {
                                // Centring puts the odd space on the right. With cellWidth 3 (6
                                // bytes) and "ABC" (3 bytes), one space goes on the left and two
                                // on the right.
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
                                // Right alignment puts every spare byte as a space before the
                                // text.
                                int kong=cellWidth*2-newTextlen;
                                for (int i = 0; i < kong; i++) {
                                    midData=midData+" ";
                                }
                                midData=midData+data;
                                midData=midData+"┃";
                                break;
                            }
                            default:
                                // A textAlign outside 0 to 2 returns here, after the bean and the
                                // borders have already been changed.
                                return false;
                        }
                        break;
                    }
                    //该行中间的单元格
                    case 1: {
                        // No leading ┃ is written here, because the previous cell already closed
                        // its text with ┃.
                        for (int i = 0; i < cellWidth; i++) {
                            headData=headData+"━";
                            tailData=tailData+"━";
                        }
                        // A middle cell always ends the top border with ┳, so the last cell of the
                        // row has to be passed as hAlign 2 to close it with ┓.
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
                                int remainder=(cellWidth*2-newTextlen)%2;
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
                        // The last cell closes the top border and ends its line.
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
                            // This branch makes a fresh empty list rather than clearing the shared
                            // one.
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
                        // An hAlign outside 0 to 2 returns before any junction or row end is
                        // written.
                        return false;
                }

                //添加单元格的下边框
                switch (vAlign2){
                    // vAlign2 picks the character that closes this cell's bottom edge: 0 ╋, 1 ┫, 2
                    // ┻, 3 ┛.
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
                    // The row ends when a first cell spans the whole table or when hAlign is 2.
                    // The cell line comes first, then any continuation lines, then the bottom
                    // border. That order is why tailData is held back until now.
                    midData = midData + "\r\n";
                    tailData = tailData + "\r\n";

                    //判断输出结尾是否有多行数据
                    if(hasSecond){
                        //输出数据行数和单元格个数
                        for (int n = 0; n < maxRow; n++) {                   //输出数据行数

                            // Each continuation line walks every cell of the row in the order it
                            // was added, so that the ┃ separators stay in line with the first
                            // line.
                            sencondData = sencondData + "┃";
                            for (int m = 0; m < dataBeanList.size(); m++) {      //循环遍历输出每列数据
                                int row=dataBeanList.get(m).getNum();
                                int align=dataBeanList.get(m).getAlign();
                                // Inside this loop, width is the cell's own width and hides the
                                // table-width field. That is why the row-end checks use
                                // this.width.
                                int width=dataBeanList.get(m).getWidth();

                                // A cell that did not wrap is drawn blank on every continuation
                                // line.
                                if(0==row){
                                    for (int i = 0; i < width*2; i++) {
                                        sencondData=sencondData+" ";
                                    }
                                    sencondData=sencondData+"┃";
                                }else if(n+1<row){
                                    //输出该单元格的数据
                                    String str = (String) dataBeanList.get(m).getTextList().get(n);
                                    // Segments before the last are written without padding, so
                                    // they must already be the full cellWidth*2 bytes wide.
                                    sencondData = sencondData +str+ "┃";
                                }else if(n+1==row){
                                    // The last stored segment of a cell is padded by that cell's
                                    // own alignment, just like the first line.
                                    String str = (String) dataBeanList.get(m).getTextList().get(n);
                                    int textlength=0;   //保存输入的数据长度

                                    //使用Try、Catch捕获编码异常
                                    try {
                                        textlength=str.getBytes("GB2312").length;
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // An align outside 0 to 2 writes nothing for this cell on this
                                    // line, not even its ┃.
                                    switch (align){
                                        case 0:
                                            sencondData=sencondData+str;
                                            for (int i = 0; i < width*2-textlength; i++) {
                                                sencondData=sencondData+" ";
                                            }
                                            sencondData=sencondData+"┃";
                                            break;
                                        case 1: {
                                            int len=width*2;
                                            int kongleft=(len-textlength)/2;

                                            for (int j = 0; j < kongleft; j++) {
                                                sencondData=sencondData+" ";
                                            }
                                            sencondData=sencondData+str;
                                            for (int j = 0; j < len-kongleft-textlength; j++) {
                                                sencondData=sencondData+" ";
                                            }
                                            sencondData=sencondData+"┃";
                                            break;
                                        }
                                        case 2: {
                                            int kong=width*2-textlength;
                                            for (int i = 0; i < kong; i++) {
                                                sencondData=sencondData+" ";
                                            }
                                            sencondData=sencondData+str;
                                            sencondData=sencondData+"┃";
                                            break;
                                        }
                                    }
                                }else{
                                    // A cell whose lines have run out is drawn blank for the rest
                                    // of the row.
                                    for (int i = 0; i < width*2; i++) {
                                        sencondData=sencondData+" ";
                                    }
                                    sencondData=sencondData+"┃";
                                }

                            }
                            sencondData = sencondData + "\r\n";
                        }

                        // The row's wrap state is reset so that the next row does not repeat these
                        // continuation lines.
                        maxRow=0;
                        midData=midData+sencondData;
                        sencondData="";
                        hasSecond=false;
                    }

                    dataBeanList=null;
                    // Each row starts with an empty cell list. The continuation loop walks every
                    // bean it holds, so beans from an earlier row would add extra columns.
                    dataBeanList=new ArrayList<>();
                    //得到合格表格边框，并输出
                    midData=midData+tailData;
                    // tailData is emptied so that the next row's border starts from its first
                    // character.
                    tailData="";
                }
                break;
            //下面为表格中间行的打印格式
            case 1: {
                //该行第一个单元格前面添加“┃”，下边框以“┣”开始
                if(hAlign==0){
                    // Middle and last rows have no top border. Their first cell opens the text
                    // line with ┃ and the bottom border with ┣.
                    midData=midData+"┃";
                    tailData=tailData+"┣";
                }

                // Same wrapping rule and split as for the first row.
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
                    // A fresh list is used so that no earlier bean's list is touched.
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

                // The bottom border grows by one ━ for each unit of cellWidth, and then vAlign2
                // closes it.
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
                    // The same row-end rule as for the first row. The continuation lines go in
                    // before the border.
                    midData = midData + "\r\n";
                    tailData = tailData + "\r\n";

                    //判断输出结尾是否有多行数据
                    if(hasSecond){
                        //输出数据行数和单元格个数
                        for (int n = 0; n < maxRow; n++) {                   //输出数据行数

                            sencondData = sencondData + "┃";
                            for (int m = 0; m < dataBeanList.size(); m++) {      //循环遍历输出每列数据
                                int row=dataBeanList.get(m).getNum();
                                int align=dataBeanList.get(m).getAlign();
                                int width=dataBeanList.get(m).getWidth();

                                if(0==row){
                                    for (int i = 0; i < width*2; i++) {
                                        sencondData=sencondData+" ";
                                    }
                                    sencondData=sencondData+"┃";
                                }else if(n+1<row){
                                    //输出该单元格的数据
                                    String str = (String) dataBeanList.get(m).getTextList().get(n);
                                    sencondData = sencondData +str+ "┃";
                                }else if(n+1==row){
                                    String str = (String) dataBeanList.get(m).getTextList().get(n);

                                    int textlength=0;   //保存输入的数据长度

                                    //使用Try、Catch捕获编码异常
                                    try {
                                        textlength=str.getBytes("GB2312").length;
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    switch (align){
                                        case 0:
                                            sencondData=sencondData+str;
                                            for (int i = 0; i < width*2-textlength; i++) {
                                                sencondData=sencondData+" ";
                                            }
                                            sencondData=sencondData+"┃";
                                            break;
                                        case 1: {
                                            int len=width*2;
                                            int kongleft=(len-textlength)/2;

                                            for (int j = 0; j < kongleft; j++) {
                                                sencondData=sencondData+" ";
                                            }
                                            sencondData=sencondData+str;
                                            for (int j = 0; j < len-kongleft-textlength; j++) {
                                                sencondData=sencondData+" ";
                                            }
                                            sencondData=sencondData+"┃";
                                            break;
                                        }
                                        case 2: {
                                            int kong=width*2-textlength;
                                            for (int i = 0; i < kong; i++) {
                                                sencondData=sencondData+" ";
                                            }
                                            sencondData=sencondData+str;
                                            sencondData=sencondData+"┃";
                                            break;
                                        }
                                    }
                                }else{
                                    for (int i = 0; i < width*2; i++) {
                                        sencondData=sencondData+" ";
                                    }
                                    sencondData=sencondData+"┃";
                                }

                            }
                            sencondData = sencondData + "\r\n";
                        }

                        maxRow=0;
                        midData=midData+sencondData;
                        sencondData="";
                        hasSecond=false;
                    }
                    // Each row starts with an empty cell list.
                    dataBeanList=null;
                    dataBeanList=new ArrayList<>();

                    //得到合格表格边框，并输出
                    midData=midData+tailData;
                    // tailData is emptied so that the next row's border starts from its first
                    // character.
                    tailData="";
                }
                break;
            }
            //下面为表格最后一行的打印格式
            case 2: {
                //该行第一个单元格前面添加“┃”，下边框以“┗”开始
                if(hAlign==0){
                    // The last row's bottom border opens with ┗.
                    midData=midData+"┃";
                    tailData=tailData+"┗";
                }

                // Same wrapping rule and split as for the other rows.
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
                    // A fresh list is used so that no earlier bean's list is touched.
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
                    // The last row closes its border with ┛ and takes no vAlign2, so that argument
                    // is ignored for vAlign 2.
                    midData = midData + "\r\n";
                    tailData = tailData + "┛\r\n";

                    //判断输出结尾是否有多行数据
                    if(hasSecond){
                        //输出数据行数和单元格个数
                        for (int n = 0; n < maxRow; n++) {                   //输出数据行数

                            sencondData = sencondData + "┃";
                            for (int m = 0; m < dataBeanList.size(); m++) {      //循环遍历输出每列数据
                                int row=dataBeanList.get(m).getNum();
                                int align=dataBeanList.get(m).getAlign();
                                int width=dataBeanList.get(m).getWidth();

                                if(0==row){
                                    for (int i = 0; i < width*2; i++) {
                                        sencondData=sencondData+" ";
                                    }
                                    sencondData=sencondData+"┃";
                                }else if(n+1<row){
                                    //输出该单元格的数据
                                    String str = (String) dataBeanList.get(m).getTextList().get(n);
                                    sencondData = sencondData +str+ "┃";
                                }else if(n+1==row){
                                    String str = (String) dataBeanList.get(m).getTextList().get(n);

                                    int textlength=0;   //保存输入的数据长度

                                    //使用Try、Catch捕获编码异常
                                    try {
                                        textlength=str.getBytes("GB2312").length;
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    switch (align){
                                        case 0:
                                            sencondData=sencondData+str;
                                            for (int i = 0; i < width*2-textlength; i++) {
                                                sencondData=sencondData+" ";
                                            }
                                            sencondData=sencondData+"┃";
                                            break;
                                        case 1: {
                                            int len=width*2;
                                            int kongleft=(len-textlength)/2;

                                            for (int j = 0; j < kongleft; j++) {
                                                sencondData=sencondData+" ";
                                            }
                                            sencondData=sencondData+str;
                                            for (int j = 0; j < len-kongleft-textlength; j++) {
                                                sencondData=sencondData+" ";
                                            }
                                            sencondData=sencondData+"┃";
                                            break;
                                        }
                                        case 2: {
                                            int kong=width*2-textlength;
                                            for (int i = 0; i < kong; i++) {
                                                sencondData=sencondData+" ";
                                            }
                                            sencondData=sencondData+str;
                                            sencondData=sencondData+"┃";
                                            break;
                                        }
                                    }
                                }else{
                                    for (int i = 0; i < width*2; i++) {
                                        sencondData=sencondData+" ";
                                    }
                                    sencondData=sencondData+"┃";
                                }

                            }
                            sencondData = sencondData + "\r\n";
                        }

                        maxRow=0;
                        midData=midData+sencondData;
                        sencondData="";
                        hasSecond=false;
                    }

                    // Each row starts with an empty cell list.
                    dataBeanList=null;
                    dataBeanList=new ArrayList<>();
                    //得到合格表格边框，并输出
                    midData=midData+tailData;
                    tailData="";
                }else{
                    // Between cells of the last row the border takes ┻. The next cell's ━ run
                    // follows it.
                    tailData=tailData+"┻";
                }
                break;
            }
            default:
                // A vAlign outside 0 to 2 returns before anything is changed except the new bean.
                return false;
        }
        // True only when every selector was in range for the branch that was taken.
        return true;
    }

}
