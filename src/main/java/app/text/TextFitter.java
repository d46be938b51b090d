/*
 * Measures text with a Paint to shorten it with "...", wrap it at spaces, pick a text size that
 * fits a width, or report its width. ellipsize, autoSizeText and measureTextWidth share one Paint
 * and set its size before each measurement, so a size left by one call does not change the next.
 * wrapText measures with the TextView's own paint and reuses two StringBuilders kept between
 * calls. Unit-taking methods convert sp or dp sizes to pixels through DimenUtil before measuring.
 */
package app.text;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.LinkedList;

import app.log.Logger2;
import app.util.DimenUtil;

/**
 * 文本拟合工具类
 * 提供文本换行、省略号处理和动态文字大小调整功能
 * 确保文本在UI组件中适当显示，避免文字溢出或过大
 * 单例模式实现，线程安全
 */
public class TextFitter {

    /** 单例实例 */
    private static volatile TextFitter instance;

    /** 用于计算文本宽度的画笔对象 */
    private Paint paint;
    
    /** 存储经过拆分和重组后文本的StringBuilder */
    private StringBuilder wrappedText;
    
    /** 用于构建每行文本的临时StringBuilder */
    private StringBuilder lineBuffer;

    /**
     * 私有构造函数，实现单例模式
     */
    private TextFitter() {
        // The one Paint shared by ellipsize, autoSizeText and measureTextWidth.
        paint = new Paint();
    }

    /**
     * 获取TextFitter单例实例
     * 使用双重检查锁定(DCL)确保线程安全且高效
     *
     * @return TextFitter实例
     */
    public static TextFitter getInstance() {
        // Double-checked locking on a volatile field, so only one instance is made.
        if (instance == null) {
            // 加锁同步，避免多个线程同时创建实例
            synchronized (TextFitter.class) {
                if (instance == null) {
                    instance = new TextFitter();
                }
            }
        }
        return instance;
    }
    
    /**
     * 根据指定单位处理文本，如果超出宽度则添加省略号
     * 
     * @param text      需要处理的文本
     * @param textSize  文本大小
     * @param maxWidth  最大宽度
     * @param unit      单位类型(TypedValue.COMPLEX_UNIT_*)
     * @return 处理后的文本，可能包含省略号
     */
    public String ellipsizeWithUnit(String text, int textSize, int maxWidth, int unit) {
        // Both the size and the width are converted with the same unit, so a width given in sp is
        // turned into pixels as if it were a text size.
        int processedSize = textSize;
        int processedWidth = maxWidth;
        
        // 根据单位类型进行转换
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_SP:
                processedSize = DimenUtil.spToPx(textSize);
                processedWidth = DimenUtil.spToPx(maxWidth);
                break;
            case TypedValue.COMPLEX_UNIT_DIP:
                processedSize = DimenUtil.dpToPx(textSize);
                processedWidth = DimenUtil.dpToPx(maxWidth);
                break;
            case TypedValue.COMPLEX_UNIT_PX:
                // 像素单位不需要转换
                break;
            // An unsupported unit is logged and the text is returned unchanged.
            default:
                Logger2.logErrorObjects("还没适配unit:",unit);
                return text;
        }
        
        return ellipsize(text, processedSize, processedWidth);
    }

    /**
     * 对TextView中的文本进行智能换行处理
     * 基于文本测量宽度和最大宽度限制，在适当位置插入换行符
     * 处理逻辑：首先计算整个文本的宽度，如超过限制则按空格拆分并重组为多行
     *
     * @param textView 要处理的TextView控件
     * @param maxWidth 允许的最大宽度
     */
    public void wrapText(TextView textView, int maxWidth) {
        CharSequence text = textView.getText();
        // Uses the view's paint, so its font and size decide where lines break, not the shared
        // field.
        Paint paint = textView.getPaint();
        float width = paint.measureText(text, 0, text.length());

        // 如果文本宽度不超过最大宽度，则不需要处理
        if (width <= maxWidth) {
            return;
        }

        // 按空格拆分文本
        String[] strs = text.toString().split(" ");
        // 文本内容少，不需要处理
        if (strs.length < 2) {
            // A single word cannot be wrapped at a space, so text wider than maxWidth with no
            // space is left as is.
            return;
        }

        // 将拆分后的字符串放入链表，方便频繁插入删除
        LinkedList<String> strsInLink = new LinkedList<>();
        for (String str : strs) {
            strsInLink.add(str);
        }

        // 初始化用于处理文本的StringBuilder
        if (wrappedText == null) {
            // Reused between calls and cleared before each use, so no text from an earlier call
            // remains.
            wrappedText = new StringBuilder();
        } else {
            wrappedText.setLength(0); // 清空StringBuilder
        }

        if (lineBuffer == null) {
            lineBuffer = new StringBuilder();
        } else {
            lineBuffer.setLength(0);
        }

        // 逐个添加字符串形成新的文本，自动换行
        while (strsInLink.size() > 0) {
            // Each outer pass starts a new line with the next word, and that word is always kept
            // even if it is wider than maxWidth on its own.
            String str = strsInLink.removeFirst();
            wrappedText.append(str);

            lineBuffer.setLength(0);
            // lineBuffer is rebuilt from the first word of the current line, then measured with the
            // next word appended.
            lineBuffer.append(str);
            // Greedy fill: words are added while the line still fits. Example: if "aa bb" fits but
            // "aa bb cc" does not, the result is "aa bb\ncc".
            while (strsInLink.size() > 0) {
                // 尝试添加下一个单词并检查宽度
                str = strsInLink.getFirst();
                lineBuffer.append(" ").append(str);
                // 计算 lineBuffer 的宽度
                width = paint.measureText(lineBuffer, 0, lineBuffer.length());
                // 当前行未超过最大宽度
                if (width <= maxWidth) {
                    // 从链表中移除已处理的单词
                    strsInLink.removeFirst();
                    wrappedText.append(" ").append(str);
                } else {
                    // 当前行已超过最大宽度，换行
                    wrappedText.append('\n');
                    // The word that did not fit stays at the head of the list and starts the next
                    // line; no newline is added after the last line.
                    break;
                }
            }
        }

        // 设置回TextView中
        textView.setText(wrappedText);
    }

    /**
     * 为超出显示宽度的文本添加省略号
     * 使用二分查找算法高效确定最适合的省略位置
     *
     * @param text      原始文本内容
     * @param textSize  文本大小(像素单位)
     * @param maxWidth  允许的最大显示宽度
     * @return 处理后的文本，如果原始文本未超出宽度则返回原文本，否则为截断后附加"..."的文本
     */
    public String ellipsize(String text, int textSize, int maxWidth) {
        // Sets the shared paint's size first, since other methods may have left a different size.
        paint.setTextSize(textSize);
        float width = paint.measureText(text);
        if (width <= maxWidth) {  // 文本未超出宽度，直接返回原文本
            return text;
        }
        // 使用二分查找算法确定最佳截断点
        int startPos = 0;
        // The search keeps startPos as a prefix length known to fit with "..." and endPos as one
        // that does not. Example with 10 chars: pivot 5 either fits, making startPos 5, or not,
        // making endPos 5, until the two are one apart.
        int endPos = text.length();
        for (; ; ) {
            int pivot = (startPos + endPos) / 2;
            // Once the range is one wide, startPos is the longest fitting prefix; if none fits,
            // this returns "..." alone, even when that is still too wide.
            if (pivot == startPos) {
                return text.substring(0, pivot) + "...";
            }
            String foo = text.substring(0, pivot) + "...";
            float textLength = paint.measureText(foo);
            if (textLength <= maxWidth) {
                startPos = pivot;
            } else {
                endPos = pivot;
            }
        }
    }


    /**
     * 自动调整文本大小以适应指定宽度
     * 从指定的最大字体大小开始逐步减小，直到文本适合指定宽度
     *
     * @param textView      要调整的TextView控件
     * @param text          要显示的文本内容
     * @param width         目标宽度约束
     * @param startTextSize 起始文字大小（unit 指定的单位）
     * @param endTextSize   最小文字大小（unit 指定的单位）
     * @param unit          单位类型(COMPLEX_UNIT_SP, COMPLEX_UNIT_DIP 或 COMPLEX_UNIT_PX)
     */
    public void autoSizeText(TextView textView, String text, int width, int startTextSize, int endTextSize, int unit) {
        // Tries sizes from startTextSize down to endTextSize plus one. Example: start 20 and end
        // 12 measures 20 through 13, and 12 is used without being measured.
        for (int i = startTextSize; i > endTextSize; i--) {
            // 根据指定的单位类型将文字大小转换为像素值
            int newSize = i;
            switch (unit) {
                case TypedValue.COMPLEX_UNIT_SP:
                    newSize = DimenUtil.spToPx(i);
                    break;
                case TypedValue.COMPLEX_UNIT_DIP:
                    newSize = DimenUtil.dpToPx(i);
                    break;
                case TypedValue.COMPLEX_UNIT_PX:
                    // 像素单位不需要转换
                    newSize = i;
                    break;
                default:
                    // An unsupported unit returns without setting any size on the view.
                    Logger2.logErrorObjects("还没适配unit:",unit);
                    return ;
            }

            // 设置画笔大小并测量文本宽度
            paint.setTextSize(newSize);
            float curWidth = paint.measureText(text);
            // Uses a strict less-than, so a text exactly as wide as the target moves on to the
            // next smaller size.
            if (curWidth < width) {
                // Applied in the caller's unit with the unconverted value, and the view converts
                // it itself.
                textView.setTextSize(unit, i);
                return;
            }
        }
        // 如果没有找到合适的字体大小，使用最小字体大小
        textView.setTextSize(unit, endTextSize);
    }

    /**
     * 测量文本在指定字体大小下的宽度
     * 支持不同单位的字体大小设置
     *
     * @param text      要测量的文本内容
     * @param textSize  文字大小
     * @param unit      单位类型(TypedValue.COMPLEX_UNIT_*)，如果为COMPLEX_UNIT_PX则表示使用像素单位
     * @return 文本宽度（像素值）
     */
    public float measureTextWidth(String text, int textSize, int unit) {
        // Without a default branch, an unknown unit treats textSize as pixels.
        int pxSize = textSize;
        
        // 根据单位类型转换为像素单位
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_SP:
                pxSize = DimenUtil.spToPx(textSize);
                break;
            case TypedValue.COMPLEX_UNIT_DIP:
                pxSize = DimenUtil.dpToPx(textSize);
                break;
            case TypedValue.COMPLEX_UNIT_PX:
                // 像素单位不需要转换
                pxSize = textSize;
                break;
        }
        
        paint.setTextSize(pxSize);
        return paint.measureText(text);
    }
}
