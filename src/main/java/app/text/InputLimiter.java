/*
 * Keeps EditText content within a byte count in a given charset or within a character count by
 * attaching a TextWatcher that trims text as it changes. The byte watcher cuts characters back
 * from the end of the newly typed part until the encoded length fits, and then writes the shorter
 * text and cursor back. The length watcher cuts the whole text to the limit. Each call adds a new
 * watcher to the given field and returns it, so the caller can remove it later.
 */
package app.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * 文本输入限制器
 * 提供对EditText输入文本的长度限制功能，支持字节数限制和字符数限制两种模式
 * 采用单例模式，线程安全
 * 用于在文本输入过程中实时限制输入内容，防止超过指定长度
 */
public class InputLimiter {

    /** 单例实例对象 */
    private static volatile InputLimiter instance;

    /**
     * 私有构造方法，实现单例模式
     */
    private InputLimiter() {
        // 私有构造函数防止外部直接实例化
    }

    /**
     * 获取InputLimiter单例实例
     * 使用双重检查锁定(DCL)确保线程安全且高效
     *
     * @return InputLimiter实例
     */
    public static InputLimiter getInstance() {
        // Double-checked locking on a volatile field, so only one instance is created even when
        // threads race.
        if (instance == null) {
            // 加锁同步，避免多个线程同时创建实例
            synchronized (InputLimiter.class) {
                if (instance == null) {
                    instance = new InputLimiter();
                }
            }
        }
        return instance;
    }

    /**
     * 为输入框添加基于字节数的文本限制监听器
     * 根据指定的字符编码计算字符占用的字节数，超过限制时自动截断多余内容
     * 
     * @param editText  目标输入框，不能为null
     * @param limit     字节数限制，不大于0时不做限制
     * @param charset   字符编码格式(如"UTF-8", "GBK"等)，不能为null
     * @return 已添加的TextWatcher实例
     */
    public TextWatcher addByteLimitWatcher(EditText editText, final int limit, final String charset) {

        TextWatcher watcher = new TextWatcher() {
            // The last text seen, used to skip a repeat callback for identical content.
            private String lastValue;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 文本改变前不需要处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String value = s.toString();

                    // 避免重复处理相同文本
                    if (value.equals(lastValue)) {
                        return;
                    }

                    // Recorded before trimming, so when setText below fires this watcher again
                    // with the shorter text, that text differs and is checked once more, finds it
                    // fits and stops.
                    lastValue = value;

                    try {
                        // 只处理新增字符的情况
                        if (count > 0 && limit > 0) {
                            // Number of inserted characters still kept; pasting three characters
                            // starts it at 3.
                            int currentCursor = count;

                            // 从新增部分的末尾逐个去掉字符，直到字节数不超过限制
                            do {
                                // Rebuilds the text with only the first currentCursor inserted
                                // characters. Example with a limit of 4 in UTF-8: "ab" plus a
                                // typed three-byte character is 5 bytes, so currentCursor drops to
                                // 0 and the text becomes "ab" at 2 bytes. If the text is still too
                                // long with no new characters kept, the loop stops at 0 and leaves
                                // it too long.
                                value = s.subSequence(0, start + currentCursor).toString() + s.subSequence(start + count,
                                        s.length());
                            } while (value.getBytes(charset).length > limit && currentCursor > 0 && currentCursor-- > 0);

                            // Only a real change is written back, which avoids an extra
                            // text-change cycle.
                            if (!value.equals(s.toString())) {
                                editText.setText(value);
                                // Puts the cursor right after the last inserted character that was
                                // kept, which is 2 in the example above.
                                editText.setSelection(start + currentCursor);
                            }
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 文本改变后不需要处理
            }
        };

        // 添加文本改变监听器
        editText.addTextChangedListener(watcher);

        return watcher;
    }

    /**
     * 为输入框添加基于字符数的文本限制监听器
     * 简单地截断超过指定长度的文本内容
     * 
     * @param editText  目标输入框，不能为null
     * @param limit     字符数限制
     * @return 已添加的TextWatcher实例
     */
    public TextWatcher addLengthLimitWatcher(EditText editText, final int limit) {
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 文本改变前不需要处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // 直接截断超过限制长度的文本
                     String value =editText.getText().toString();
                    // Measured in UTF-16 chars, so a character outside the Basic Multilingual
                    // Plane counts as two.
                    int length=value.length();
                     if(length>limit){
                         value=value.substring(0,limit);
                         // setText calls this watcher again, but the text then equals the limit
                         // and is left unchanged.
                         editText.setText(value);
                         editText.setSelection(limit);
                     }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 文本改变后不需要处理
            }
        };

        // 添加文本改变监听器
        editText.addTextChangedListener(watcher);

        return watcher;
    }
}
