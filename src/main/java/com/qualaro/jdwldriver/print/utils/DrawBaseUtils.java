/*
 * Renders one print label into an in-memory white bitmap: the constructor loads typefaces and
 * calls CreateBitmap to size the shared canvas from the ViewManger, and subclasses supply every
 * data value through the abstract lookup methods. The drawing methods drawText, drawLineView,
 * drawCircle, drawRect and DrawImage each paint one view model onto that canvas with the shared
 * paint and textPaint. Label text is built by resolveLabelContent from DBFieldName, FunctionType,
 * IsNumber and Format, and picture text by fillPictureContent before ZXing turns it into a QR code
 * or Code 128 barcode. Arithmetic formulas go through eval, filterExp and a BeanShell Interpreter,
 * and labelIndex carries the serial number that the CreateType 3 to 5 pictures append.
 */
package com.qualaro.jdwldriver.print.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import bsh.Interpreter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.qualaro.jdwldriver.print.enums.Picture_TYPE;
import com.qualaro.jdwldriver.print.enums.Rotate_TYPE;
import com.qualaro.jdwldriver.print.model.BaseView;
import com.qualaro.jdwldriver.print.model.LabelView;
import com.qualaro.jdwldriver.print.model.LineView;
import com.qualaro.jdwldriver.print.model.PictureView;
import com.qualaro.jdwldriver.print.model.ViewManger;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.utils.EncryptUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public abstract class DrawBaseUtils {

    protected ViewManger viewManager;
    /**
     * Same list object as viewManager.mView, taken once in the constructor.
     */
    protected ArrayList<BaseView> views;
    protected Canvas canvas;
    /**
     * Shared by the line, circle, rectangle and image methods; each call sets its own style, width
     * and colour before drawing, so nothing carries over between views by design.
     */
    protected Paint paint;
    protected Bitmap bitmap;
    /**
     * Shared by all text views; drawText resets strike-through, underline and typeface on every
     * call so one label's style does not leak into the next.
     */
    protected TextPaint textPaint;
    protected boolean enabled = false;

    /**
     * Font file under ConstValues.RootPath; when it does not exist the typefaces below are derived
     * from Typeface.SERIF instead.
     */
    protected String fontPath ="";
    protected Typeface normalTypeface=null;
    protected Typeface boldTypeface=null;
    protected Typeface italicTypeface=null;

    /**
     * Serial number appended by fillPictureContent for CreateType 3, 4 and 5; starts at 1 and
     * changes only through setLabel_Index.
     */
    protected int labelIndex = 1;

    public DrawBaseUtils(ViewManger viewManager) {
        this.viewManager = viewManager;
        // Typefaces are built once here so drawText only switches between the prepared instances.
        this.views = viewManager.mView;

        //读取字体文件
        Typeface baseTypeface = Typeface.SERIF;
        fontPath = ConstValues.RootPath+ "/Font/printFont.ttf";
        File file = new File(fontPath);
        if(file.exists())
            baseTypeface = Typeface.createFromFile(fontPath);
        normalTypeface = Typeface.create(baseTypeface, Typeface.NORMAL);
        boldTypeface = Typeface.create(baseTypeface, Typeface.BOLD);
        italicTypeface = Typeface.create(baseTypeface, Typeface.ITALIC);

        // Creating the bitmap in the constructor means canvas and both paints exist before any
        // draw method is called.
        CreateBitmap();
    }

    /**
     * resolveValue serves plain field lookups, resolveFieldValue the numeric operands of formulas
     * and "$" formats, resolveStatisticValue keys with aggregates or operators, and loadImageData
     * the signature image.
     */
    protected abstract String resolveValue(String fieldName);
    protected abstract String resolveStatisticValue(String fieldName);
    protected abstract String resolveFieldValue(String fieldName);
    protected abstract byte[] loadImageData(String imageParam);
    public abstract void RestView();


    /**
     * Draws the text onto a bitmap measured to fit it, with 5 pixels of extra width and a height
     * of text size plus font spacing, baseline at half the height, then returns a rotated copy
     * whose bounds grow to hold the turned text.
     */
    private Bitmap OnDrawText(String text, Paint textPaint, float angle) {
        int width = (int) textPaint.measureText(text) + 5;
        int height = (int) (textPaint.getTextSize() + textPaint.getFontSpacing());
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bmp).drawText(text, 0, height / 2, textPaint);
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
    }

    /**
     * Formula layout is "expression&field1|field2": each listed field name is replaced as plain
     * text in the expression by its value, so "A*B&A|B" with A=2 and B=3 becomes "2*3" and
     * eval_new returns "6". A formula without "&" yields "", and any failure, including a
     * non-numeric value, is logged and also yields "".
     */
    private String eval(String formula) {
        try {
            String[] parts = formula.split("&");
            if (parts == null || parts.length <= 1)
                return "";
            String exp = parts[0];
            String[] fields = parts[1].split("\\|");
            // Replacement follows the order of the list and substitutes every occurrence of the
            // name's text, including inside longer names that contain it.
            for (String field : fields)
                exp = exp.replace(field, numericOperand(resolveFieldValue(field)));

            return eval_new(exp);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e("DrawLabel", "ERROR--算数公式错误");
        }
        return "";
    }

    /**
     * Blank or null values pass through unchanged; anything else must parse as a BigDecimal after
     * trimming, and the untrimmed text is returned so the expression receives exactly what the
     * lookup gave.
     */
    private String numericOperand(String value) {
        if (value == null || value.trim().length() == 0)
            return value;
        try {
            new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("非数字字段值: " + value);
        }
        return value;
    }

    /**
     * Expands a template such as "No.[Billno]-[Date:yyyy/MM]" into Content: literal text is copied
     * and each bracketed key is replaced by its resolved value. A template with no "[" is copied
     * whole by the final tail step because index stays 0.
     */
    private void getAutoValue(LabelView view)
    {
        view.Content = "";

        int index = 0;
        int startIndex = view.DBFieldName.indexOf('[');
        Log.d("自定义字符串", view.DBFieldName);
        // Text before the first "[" is the literal prefix; when "[" is at position 0 the prefix is
        // empty and Content stays "".
        if (startIndex > 0) {
            view.Content = view.DBFieldName.substring(0, startIndex);
            index = view.DBFieldName.indexOf(']', startIndex);
        }

        while (startIndex != -1) {
            index = view.DBFieldName.indexOf(']', startIndex);
            String key = view.DBFieldName.substring(startIndex + 1, index);

            // A key with ":" carries a format after the field name; "$" formats are numeric, other
            // formats are date patterns.
            if (key.contains(":")) {

                String[] parm = key.split(":");

                if (key.contains(":$")) {

                    try {
                        // ":$$$" must be tested before ":$$" because every ":$$$" key also
                        // contains ":$$". This branch rounds half-up to a whole number before
                        // converting it to Chinese numerals.
                        if (key.contains(":$$$")) {
                            String temp = resolveFieldValue(parm[0]);
                            if (!TextUtils.isEmpty(temp)) {
                                temp = new BigDecimal(temp).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                            }
                            view.Content += NumUtils.toChineseLower(temp);

                            Log.e("数字转中文", view.Content);

                        } else if (key.contains(":$$")) {
                            view.Content += MoneyUtil.toChinese(resolveFieldValue(parm[0]));
                        } else {
                            // After removing "$", "#" means round half-up to an integer, so "12.5"
                            // gives "13"; any other pattern is a DecimalFormat, so "#,##0.00"
                            // turns "1234.5" into "1,234.50".
                            String format = parm[1].replace("$", "");
                            String temp = resolveFieldValue(parm[0]);
                            if (format.equals("#")) {
                                if (!TextUtils.isEmpty(temp)) {
                                    temp = new BigDecimal(temp).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                                }
                            } else {
                                if (!TextUtils.isEmpty(temp)) {
                                    try {
                                        DecimalFormat decimalFormat = new DecimalFormat(format.replace(";;#", ""));
                                        temp = decimalFormat.format(Double.parseDouble(temp));
                                    } catch (NumberFormatException e) {
                                        Log.d("绘制", "转换类型失败...");
                                    }
                                }
                            }
                            // ";;#" marks zero as blank: a value that parses as 0, such as "0.00",
                            // becomes "". Grouped output like "1,234.50" does not parse, so it is
                            // kept as formatted.
                            if (format.contains(";;#")) {
                                try {
                                    double temp_double = TextUtils.isEmpty(temp) ? 0 : Double.parseDouble(temp);
                                    if (temp_double == 0) {
                                        temp = "";
                                    }
                                } catch (NumberFormatException e) {
                                }
                            }
                            view.Content += temp;
                        }
                    } catch (Exception e) {
                        view.Content += resolveFieldValue(parm[0]);
                    }
                } else {
                    // Date patterns can contain colons, as in "HH:mm", so every part after the
                    // field name is joined back with ":".
                    String format = "";
                    for (int i = 1; i < parm.length; i++)
                        format += parm[i] + (i == parm.length - 1 ? "" : ":");
                    view.Content += toDateString(format, resolveValue(parm[0]));
                }
            } else {
                view.Content += resolveValue(key);
            }

            // Pre-incrementing index moves past the "]" so the search for the next "[" and the
            // literal text between brackets start after the closed key; after the loop index
            // therefore points just past the last "]".
            startIndex = view.DBFieldName.indexOf('[', ++index);
            if (startIndex != -1 && index < startIndex)
                view.Content += view.DBFieldName.substring(index, startIndex);
        }
        // Appends any literal text after the last "]".
        if (view.DBFieldName.length() - index > 0)
            view.Content += view.DBFieldName.substring(index);
    }

    /**
     * Same template walk as getAutoValue, but keys naming Sum, Max, Min, Avg, Count or containing
     * an arithmetic operator are taken from resolveStatisticValue and every other key from
     * resolveValue. Only the first part after ":" is read as the format.
     */
    private void getStatisticsVales(LabelView view)
    {
        view.Content = "";

        int index = 0;
        int startIndex = view.DBFieldName.indexOf('[');
        if (startIndex > 0) {
            view.Content = view.DBFieldName.substring(0, startIndex);
            index = view.DBFieldName.indexOf(']', startIndex);
        }

        while (startIndex != -1) {
            index = view.DBFieldName.indexOf(']', startIndex);
            String key = view.DBFieldName.substring(startIndex + 1, index);
            String[] parm = key.split(":");

            //含统计函数或运算符时按统计值取值
            String temp;
            if (key.contains("Sum(") || key.contains("Max(") || key.contains("Min(") || key.contains("Avg(")
                    || key.contains("Count(") || key.contains("+") || key.contains("-") || key.contains("*")
                    || key.contains("/"))
                temp = resolveStatisticValue(parm[0]);
            else
                temp = resolveValue(parm[0]);

            if (parm.length > 1) {
                String format = parm[1].replace("$", "");
                // Here the format must equal "$$$" or "$$" exactly, and "$$$" converts the value
                // as given, without the half-up rounding that getAutoValue applies first.
                switch (parm[1]) {
                    case "$$$":
                        view.Content += NumUtils.toChineseLower(temp);
                        break;
                    case "$$":
                        view.Content += MoneyUtil.toChinese(temp);
                        break;
                    default:
                        if (format.equals("#")) {
                            if (!TextUtils.isEmpty(temp)) {
                                temp = new BigDecimal(temp).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                            }
                        } else {
                            if (!TextUtils.isEmpty(temp)) {
                                try {
                                    DecimalFormat decimalFormat = new DecimalFormat(format.replace(";;#", ""));
                                    temp = decimalFormat.format(Double.parseDouble(temp));
                                } catch (NumberFormatException e) {
                                    Log.d("绘制", "转换类型失败...");
                                }
                            }
                        }
                        if (parm[1].contains(";;#")) {
                            try {
                                double temp_double = TextUtils.isEmpty(temp) ? 0 : Double.parseDouble(temp);
                                if (temp_double == 0) {
                                    temp = "";
                                }
                            } catch (NumberFormatException e) {
                            }
                        }
                        view.Content += temp;
                        break;
                }
            } else {
                view.Content += temp;
            }

            startIndex = view.DBFieldName.indexOf('[', ++index);
            if (startIndex != -1 && index < startIndex)
                view.Content += view.DBFieldName.substring(index, startIndex);
        }
        if (view.DBFieldName.length() - index > 0)
            view.Content += view.DBFieldName.substring(index);
    }

    /**
     * Decodes the bytes and stretches the image to exactly w by h, scaling X and Y independently,
     * so a 200x100 image asked for at 400x100 gets scaleX 2 and scaleY 1 and the aspect ratio is
     * not kept. Null or empty data, or a failed decode, returns null.
     */
    public static Bitmap getBitmapFromByte(byte[] imageData,int w,int h)
    {
        if(imageData==null || imageData.length<=0)return null;
        Bitmap bmp=null;
        try {
            bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            int dw=w;
            int dh=h;
            int sw=bmp.getWidth();
            int sh=bmp.getHeight();
            // An image already at the requested size is returned without copying.
            if(sw==dw && sh==dh)
                return bmp;
            float scaleX=(float)dw/sw;
            float scaleY=(float)dh/sh;
            Matrix matrix=new Matrix();
            matrix.postScale(scaleX, scaleY);
            try {
                Bitmap tmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                // The decoded source is recycled once the scaled copy exists; if scaling throws,
                // the unscaled bitmap is returned instead.
                bmp.recycle();
                bmp = tmp;
            }catch (Exception ex2){
                Log.e("创建图片失败",ex2.getMessage());
            }
            return bmp;
        }catch (Exception ex)
        {
            Log.e("创建图片失败",ex.getMessage());
        }
        return null;
    }

    /**
     * Encodes the string as Code 128 at the requested size and uses the matrix's own width and
     * height for the bitmap. Empty input or an encoder error returns null.
     */
    public static Bitmap CreateOneDCode(String str,int w,int h) {
        // 生成二维矩阵,编码时指定大小
        if(TextUtils.isEmpty(str))return null;
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.CODE_128, w, h);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Unset pixels stay 0, which is fully transparent in ARGB_8888, so spaces
                        // show the white of the label canvas when drawn.
                        pixels[y * width + x] = Color.BLACK;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            Log.e("绘制条形码","生成条形码出错："+e.getMessage());
        }
        return null;
    }

    public static Bitmap CreateQRCode(String str,int w,int h) {
        // 生成二维矩阵,编码时指定大小
        if(TextUtils.isEmpty(str))return null;
        try {

            Hashtable<EncodeHintType, Object> hints = new Hashtable();
            // A margin of 0 removes the quiet zone so the code fills the requested area.
            hints.put(EncodeHintType.MARGIN, 0);

            // Re-reading the GBK bytes as ISO-8859-1 maps each byte to one character, so ZXing's
            // default ISO-8859-1 encoding writes the original GBK bytes into the symbol.
            String text= new String(str.getBytes("GBK"),"ISO-8859-1");

            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, w, h,hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            Log.e("绘制二维码","生成二维码出错："+e.getMessage());
        }
        return null;
    }

    /**
     * Parses inDate after turning "/" into "-", first with seconds and then without, and reformats
     * it with the given pattern. Any parse or pattern failure returns inDate unchanged.
     */
    private String toDateString(String format, String inDate)
    {
        try {
            Date date;
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                date = f.parse(inDate.replace('/', '-'));
            }
            catch (Exception ex)
            {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                date = f.parse(inDate.replace('/', '-'));
            }
            SimpleDateFormat f = new SimpleDateFormat(format,Locale.getDefault());
            return f.format(date);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return inDate;
    }

    public boolean CreateBitmap()
    {
        // Uses the size stored in the ViewManger; the two-argument overload writes the size back
        // there.
        return CreateBitmap(viewManager.Width,viewManager.Height);
    }

    /**
     * Recycles the previous bitmap, creates a white ARGB_8888 canvas of the given size and
     * recreates both paints, so all earlier paint state and drawing are discarded. Always returns
     * true.
     */
    public boolean CreateBitmap(int width,int height)
    {
        //回收上次的
        if(bitmap!=null)
        {
            // The old canvas reference is dropped before its bitmap is recycled so no draw can
            // reach the recycled pixels.
            canvas=null;
            bitmap.recycle();
            bitmap=null;
        }
        viewManager.Width=width;
        viewManager.Height=height;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        return true;
    }

    /**
     * Chooses the bitmap source by view.Type, then draws it with its top-left corner at StartX and
     * StartY, rotated when Angle is not normal. A null bitmap, from missing data or empty content,
     * draws nothing.
     */
    public void DrawImage(PictureView view) {
        // fillPictureContent overwrites Content with resolved text, so the template is saved here
        // and restored below for the next label.
        String originalContent=view.Content;
        Bitmap bmp=null;
        switch (view.Type)
        {
            case Image:
                // Content containing "SIGNPIC" in any case replaces ImageData with the image from
                // loadImageData.
                if(!TextUtils.isEmpty(view.Content) && view.Content.toUpperCase().contains("SIGNPIC")) {
                    view.ImageData = loadImageData("Signpic");
                }
                bmp=getBitmapFromByte(view.ImageData,view.Width,view.Height);
                break;
            case QRCode:
                fillPictureContent(view);
                bmp=CreateQRCode(TextUtils.isEmpty(view.Content)?"":view.Content,view.Width,view.Height);
                break;
            case BankCode:
                fillPictureContent(view);
                bmp=CreateOneDCode(TextUtils.isEmpty(view.Content)?"":view.Content,view.Width,view.Height);
                break;
        }
        view.Content=originalContent;
        if(bmp==null)return;
        if(view.Angle== Rotate_TYPE.正常)
            canvas.drawBitmap(bmp, view.StartX, view.StartY, paint);
        else {
            // Only the three clockwise values map to an angle; any other non-normal value leaves
            // 0, which draws the image unrotated.
            int angle=0;
            switch (view.Angle){
                case 顺时针旋转90:
                    angle=90;
                    break;
                case 顺时针旋转180:
                    angle=180;
                    break;
                case 顺时针旋转270:
                    angle=270;
                    break;
            }
            // 根据旋转角度，生成旋转矩阵
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            matrix.postScale(1,1);
            // The rotated copy has bounds that fit the turned image, and its top-left corner is
            // placed at the start point.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            if(rotatedBitmap!=null)
                canvas.drawBitmap(rotatedBitmap, view.StartX, view.StartY, paint);
        }
    }

    protected void drawLineView(LineView view)
    {
        drawLine(view.PaintStyle,view.Color,view.StrokeWidth,view.StartX, view.StartY, view.StopX, view.StopY);
    }

    /**
     * A paintStyle of 0 draws a solid line with the shared paint, using Paint.Style index 0; any
     * other value draws a dashed line.
     */
    protected void drawLine(int paintStyle,int color,float strokeWidth,int startX,int startY,int stopX,int stopY)
    {
        if(paintStyle==0) {
            //实心线
            paint.setStyle(Paint.Style.values()[paintStyle]);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
        else
        {
            //虚线
            Paint p = new Paint( Paint.ANTI_ALIAS_FLAG);

            p.setStyle(Paint.Style.STROKE);
            p.setColor(color);
            p.setStrokeWidth(strokeWidth);

            // 创建虚线样式的PathEffect
            PathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            p.setPathEffect(effect);

            // 绘制虚线段
            canvas.drawLine(startX,startY,stopX,stopY,p);
        }
    }

    /**
     * Applies colour, size and one style from TextTypeface, resolves Content for data-bound
     * labels, then draws it rotated, as a single line, or wrapped to MaxWidth.
     */
    protected void drawText(LabelView view)
    {
        textPaint.setColor(view.Color);
        textPaint.setTextSize(view.TextSize);

        textPaint.setStrikeThruText(false);
        textPaint.setUnderlineText(false);
        textPaint.setTypeface(normalTypeface);
        textPaint.setStyle(Paint.Style.FILL);
        switch (view.TextTypeface)
        {
            case Bold:
                textPaint.setTypeface (boldTypeface);
                break;
            case Italic:
                textPaint.setTypeface (italicTypeface);
                break;
            case Strikeout:
                textPaint.setStrikeThruText(true);
                break;
            case Underline:
                textPaint.setUnderlineText(true);
                break;
            default:
                textPaint.setTypeface (normalTypeface);
                break;
        }

        // Only labels with IsDBField equal to 1 resolve their text; other labels draw Content as
        // stored.
        if(view.IsDBField==1)
        {
            //1.数据来源不管是数据库还是计算（自定义），均需转换为content再进行排版
            resolveLabelContent(view);

            if(view.IsToUpper==1) //是否转换为大写
            {
                //ToDo 这里需要判断下面当前要输出的项是否为数字，需要考虑格式问题
                try {
                    // Converts the resolved text to Chinese money form; if that throws, the
                    // resolved text is drawn unchanged.
                    view.Content = MoneyUtil.toChinese(view.Content);
                } catch (Exception e) {
                    System.out.println("转换数额大写格式出错");
                }
            }
        }

        if(view.Angle!=0) {
            // The canvas is rotated around the start point for one single-line draw and rotated
            // back, so MaxWidth is not applied to rotated text.
            canvas.rotate(view.Angle, view.StartX, view.StartY);
            canvas.drawText(view.Content, view.StartX, view.StartY, textPaint);
            canvas.rotate(-view.Angle, view.StartX, view.StartY);
        }
        else
        {
            if(view.MaxWidth==0)
                canvas.drawText(view.Content,view.StartX,view.StartY,textPaint);
            else{
                // Wraps the text at MaxWidth; after the translate, the start point is the top-left
                // of the laid-out block rather than a baseline.
                StaticLayout layout = new StaticLayout(view.Content, textPaint, view.MaxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                canvas.save();
                canvas.translate(view.StartX, view.StartY); // 设置文本起始位置
                layout.draw(canvas);
                canvas.restore();
            }
        }
    }

    //画圆
    protected void drawCircle(LineView view)
    {
        paint.setStrokeWidth(view.StrokeWidth);
        // PaintStyle indexes Paint.Style.values(), so 0 fills, 1 strokes and 2 fills and strokes;
        // the same rule applies to drawRect.
        paint.setStyle(Paint.Style.values()[view.PaintStyle]);
        paint.setColor(view.Color);
        canvas.drawCircle(view.StartX,view.StartY,view.Radius,paint);
    }

    //画矩形
    protected void drawRect(LineView view)
    {
        paint.setStrokeWidth(view.StrokeWidth);
        paint.setColor(view.Color);
        paint.setStyle(Paint.Style.values()[view.PaintStyle]);

        canvas.drawRect(view.StartX,view.StartY, view.StopX, view.StopY, paint);
    }

    /**
     * Sets Content to the text to encode according to CreateType; any other CreateType leaves
     * Content as it is. The method returns true on every path.
     */
    protected boolean fillPictureContent(PictureView view)
    {
        String temp="";
        if(view.CreateType==0){
            if(view.Type== Picture_TYPE.QRCode) {
                String billno=resolveValue("Unit");
                // The AES key is a fixed prefix plus the first five characters of Companyid, so
                // Companyid needs at least five characters.
                String key="KEY_PLACEHOLDER_"+viewManager.Companyid.substring(0,5);
                String data="";
                try {
                    // If encryption throws, data stays empty and the query text is still built
                    // from the company id and bill number.
                    data= EncryptUtil.aesEncrypt(billno,key);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                temp=String.format("http://bills.example/SearchBill.jsp?id=%s&billno=%s&u=%s",viewManager.Companyid,billno,data);
            }
            else
                temp=resolveValue("Unit");
        }
        else if(view.CreateType==2)
        {
            // CreateType 2 uses the same bracket template as label text, but only the part before
            // ":" in each key is used and no formats apply; for "No[Unit]X" the result is "No",
            // the Unit value, then "X".
            int startIndex = view.Content.indexOf('[');
            int stopIndex=view.Content.indexOf(']');
            int index=0;
            String c="";
            if (startIndex != -1 && stopIndex!=-1) {
                c = view.Content.substring(0, startIndex);
            }

            while (startIndex != -1) {
                stopIndex = view.Content.indexOf(']', startIndex);
                // A "[" without a closing "]" ends the walk, leaving the rest of the text out of
                // c.
                if(stopIndex==-1)break;
                String parm = view.Content.substring(startIndex + 1, stopIndex).split(":")[0];
                c += resolveValue(parm);

                index = ++stopIndex;
                startIndex = view.Content.indexOf('[', index);
                if (startIndex != -1 && index < startIndex)
                    c += view.Content.substring(index, startIndex);
            }
            // index still 0 means no bracket pair was processed, so the content is used as
            // written.
            if(index==0)
                temp=view.Content;
            else if(stopIndex!=-1 && view.Content.length()>stopIndex)
                temp =c+view.Content.substring(stopIndex);
            else
                temp=c;
        }else if(view.CreateType==3)  {             //序列号  二维码
            try {
                String unitno = resolveValue("Unit");
                // A numeric Unit is written in hex followed by the serial, so Unit "255" with
                // labelIndex 2 gives "ff 2"; non-integer units are used as they are.
                temp = Integer.toHexString(Integer.parseInt(unitno)) + " " + labelIndex;
            } catch (NumberFormatException e) {
                temp = resolveValue("Unit") + " " + labelIndex;
            }
        }else if(view.CreateType==4) {              //对象加序号
            temp=resolveValue("Unit")+"-"+labelIndex;
        } else if(view.CreateType==5) {               //单据加序号
            temp=resolveValue("Billno")+"-"+labelIndex;
        }
        else
            return true;
        view.Content=temp;

        return true;
    }

    /**
     * Builds view.Content from DBFieldName according to FunctionType, then formats it according to
     * IsNumber. Returns false for an unknown FunctionType or an empty enumeration value; "自定义" and
     * "统计内容" return right after building, because their templates carry their own formats.
     */
    protected boolean resolveLabelContent(LabelView view)
    {
        String temp = "";
        switch (view.FunctionType) {
            case 默认:
                temp = resolveValue(view.DBFieldName);
                view.Content = temp;
                break;
            case 函数:
                //自定义函数，形如 表达式&字段1|字段2
                temp = eval(view.DBFieldName);
                view.Content = temp;
                break;
            case 枚举式:
                //解析格式为 字段名&值,文本&值,文本
                String[] parm = view.DBFieldName.split("&");
                // Each pair after the first "&" is "value,text"; the first pair whose value equals
                // the field value sets Content and returns at once, skipping number formatting.
                // With no match Content keeps its previous text and the number formatting below
                // runs on it.
                String val_name=parm[0];	//获取的字段内容名称
                temp=resolveValue(val_name);
                if(temp.equals("")) {
                    view.Content="";
                    return false;
                }

                for(int i=1;i<parm.length;i++)
                {
                    int index=parm[i].indexOf(',');
                    if(temp.equals(parm[i].substring(0,index))) {
                        view.Content=parm[i].substring(index+1);
                        return true;
                    }
                }

                break;
            case 条件式:
                //解析格式为 DBFieldName = 3 ? a : b

                int equalsIndex = view.DBFieldName.lastIndexOf('=');
                int questionIndex = view.DBFieldName.lastIndexOf('?');
                String expected = view.DBFieldName.substring(equalsIndex + 1, questionIndex).trim();
                String val = view.DBFieldName.substring(questionIndex + 1);
                String[] vals = val.split(":"); //用:分隔成2份）
                String fieldName = view.DBFieldName.substring(0, equalsIndex).trim();
                if (vals.length > 1)
                    temp = resolveValue(fieldName).equals(expected) ? vals[0].trim() : vals[1].trim();
                else
                    temp = resolveValue(fieldName).equals(expected) ? vals[0].trim() : "";

                view.Content = temp;
                break;
            case 自定义:
                getAutoValue(view);
                return true;
            case 统计内容:
                getStatisticsVales(view);
                return true;
            default:
                return false;
        }
        // IsNumber 0 leaves the text, 1 rounds to an integer, 2 applies Format, and 3 treats
        // Format as a date pattern; other values leave the text.
        switch (view.IsNumber) {
            case 0:
                return true;
            case 1:
                //对数字进行取整
                if(TextUtils.isEmpty(view.Content))return true;
                try {
                    // Half-up rounding turns "12.5" into "13"; a non-numeric value keeps its text
                    // and is only logged.
                    view.Content = new BigDecimal(view.Content).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                } catch (Exception e) {
                    Log.d("绘制",view.DBFieldName+"->取值出错...");
                }

                //;;#表示值为0时显示为空
                if (view.Format.contains(";;#")) {
                    //对数字类型得进行更新空值
                    try {
                        double temp_double = TextUtils.isEmpty(view.Content) ? 0 : Double.parseDouble(view.Content);
                        if (temp_double == 0) {
                            view.Content = "";
                        }
                    }
                    catch (NumberFormatException e) {
                        Log.d("绘制", view.DBFieldName + "->转换类型失败...");
                    }
                }
                return true;
            case 2:
                //格式为空，不进行处理
                if(TextUtils.isEmpty(view.Format)) {
                    Log.e("格式有误", view.DBFieldName + ":" + view.DBFieldName);
                    return true;
                }

                // "$$$" is checked before "$$" because "$$$" also contains "$$".
                if(view.Format.contains("$$$"))
                {
                    try {
                        view.Content = NumUtils.toChineseLower(view.Content);
                    } catch (Exception e) {
                        Log.d("绘制", view.DBFieldName + "->转换数额大写格式出错");
                    }
                }
                else if(view.Format.contains("$$"))
                {
                    try {
                        view.Content = MoneyUtil.toChinese(view.Content);
                    } catch (Exception e) {
                        Log.d("绘制", view.DBFieldName + "->转换数额大写格式出错");
                    }
                }
                else {
                    //;;#表示值为0时显示为空
                    if (view.Format.contains(";;#")) {
                        //对数字类型得进行更新空值
                        try {
                            double temp_double = TextUtils.isEmpty(view.Content) ? 0 : Double.parseDouble(view.Content);
                            if (temp_double == 0) {
                                view.Content = "";
                            } else {
                                view.Content = new DecimalFormat(view.Format.replace(";;#", "")).format(temp_double);
                            }
                        }
                        catch (NumberFormatException e) {
                            Log.d("绘制", view.DBFieldName + "->转换类型失败...");
                        }
                    }
                    else {
                        if (!TextUtils.isEmpty(view.Content)) {
                            try {
                                DecimalFormat decimalFormat = new DecimalFormat(view.Format.replace(";;#", ""));
                                view.Content = decimalFormat.format(Double.parseDouble(view.Content));
                            }
                            catch (NumberFormatException e) {
                                Log.d("绘制", view.DBFieldName + "->转换类型失败...");
                            }
                        }
                    }
                }
                return true;
            case 3:
                view.Content = toDateString(view.Format, view.Content);
                return true;
            default:
                return true;
        }
    }

    public void drawColor(int color)
    {
        if(canvas==null)return;
        canvas.drawColor(color);
    }

    /**
     * Evaluates the expression with BeanShell after filterExp, so integer operands become doubles.
     * A numeric result is printed as a double with a trailing ".0" removed, so 6.0 gives "6" and
     * 3.5 stays "3.5". A null result returns the filtered expression text; a non-numeric result or
     * any error gives "".
     */
    public String eval_new(String exp) {
        Interpreter it = new Interpreter();
        try {
            String newExp = filterExp(exp);

            Object obj=it.eval(newExp);

            if (obj == null) {
                return newExp;
            }

            Number number = (Number) obj;

            String strValue = number.doubleValue() + "";

            if (strValue.endsWith(".0")) {
                strValue = strValue.substring(0, strValue.indexOf(".0"));
            }

            return strValue;
        } catch (Exception e) {
            Log.e("DrawLabel", "ERROR--算数公式错误");
        }
        return "";
    }
    /**
     * Appends ".0" to each operand without a decimal point that stands before an operator, so
     * "3+4/2" becomes "3.0+4.0/2" and the division is done in floating point. The last operand
     * gets no suffix, and all spaces and commas are removed by the final join.
     */
    public String filterExp(String s) {
        //将数据格式化
        String chars[] = (" " + s).split("(?!^)");

        // Inside the class, "+-/" is a range that also matches "." and ",", which is why "." is
        // excluded explicitly below.
        String regex = "[+-/()*]";
        int count = 0;
        for (int i = 1, len = chars.length; i < len; i++) {
            String ch = chars[i];
            if (!ch.matches(regex) || ch.equals(".")) {
                //非运算符时跳过
                continue;
            }

            // count is one past the previous operator's position in s, so this is the operand text
            // between that operator and the current one; it is empty after a parenthesis.
            String operand = s.substring(count, i - 1);  //截取字符串进行小数判断
            if (operand.trim().length() > 0) {
                if (operand.indexOf(".") < 0) {     //若该字符串没有小数位，则追加小数
                    chars[i - 1] = chars[i - 1] + ".0";
                }
            }
            count = i;


        }
        // Arrays.toString adds brackets, commas and spaces, which the regex strips to join the
        // characters back into one string.
        return Arrays.toString(chars).replaceAll("[\\[\\], ]", "");
    }


    /**
     * Returns the shared canvas bitmap itself; the next CreateBitmap recycles it, so a caller
     * holding it past that call holds a recycled bitmap.
     */
    public Bitmap getBitmap(){
        if(bitmap!=null)
            return bitmap;
        return null;
    }

    public int getLabel_Index(){
        return labelIndex;
    }

    public ViewManger getManger() {
        return viewManager;
    }

    public void setLabel_Index(int labelIndex){
        this.labelIndex=labelIndex;
    }

}
