package app.audio;

import java.util.Arrays;

/**
 * 十六进制转换工具类。
 * <br>提供十六进制字符串与字节数组之间的转换功能。
 * <br>支持高效的字节缓冲区复用。
 * 单例模式实现
 */
public class HexUtils {

    // 线程安全的单例实例
    private static volatile HexUtils instance;

    // 字节缓冲区，用于复用内存
    private volatile byte[] buffer;

    /**
     * 私有构造函数，实现单例模式。
     */
    private HexUtils() {

    }

    /**
     * 获取HexUtils单例实例。
     * 
     * @return HexUtils单例对象
     */
    public static HexUtils getInstance() {
        if (instance == null) {
            // 加锁同步，避免多个线程同时创建实例
            synchronized (HexUtils.class) {
                if (instance == null) {
                    instance = new HexUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 将十六进制字节数组转换为普通字节数组。
     * <br>例如：[0x31, 0x32] (即 "12") 转换为 [0x12]
     * 
     * @param srcData    源十六进制字节数组
     * @param descData   目标字节数组
     * @param length     需要转换的长度
     */
    public void hexToBytes(byte[] srcData, byte[] descData, int length) {
        // length counts output bytes. srcData needs 2*length hex chars and descData at least
        // length slots. All of descData is zeroed first, so slots past length read 0.
        int i;
        // 清空目标数组
        Arrays.fill(descData, (byte) (0x00));
        
        // 每2个十六进制字符转换为1个字节
        for (i = 0; i < length; i++) {
            // The high nibble comes from the even index and the low nibble from the odd one:
            // '1','2' gives 1 << 4 | 2 = 0x12. Chars outside 0-9, a-f and A-F count as 0.
            descData[i] = (byte) ((hexCharToInt(srcData[i << 1])) << 4 | hexCharToInt(srcData[(i << 1) + 1]));
        }
    }

    /**
     * 将字节数组转换为十六进制字符串。
     * <br>例如：[0x12] 转换为 "12"
     * 
     * @param srcData 源字节数组
     * @return 十六进制字符串
     */
    public String bytesToHex(byte[] srcData) {
        int i, high, low, j;
        // The output is lowercase and exactly twice the input length, and an empty array gives an
        // empty string. Masking before the shift drops sign extension: byte 0xAB gives high 10 and
        // low 11, so "ab".
        int len = srcData.length;
        // 创建足够大的缓冲区
        byte buf[] = new byte[len * 2];
        
        // 每个字节转换为2个十六进制字符
        for (i = 0, j = 0; i < len; i++) {
            // 获取字节的高4位转换为十六进制字符
            high = (srcData[i] & 0xF0) >> 4;
            buf[j++] = (byte) toHexChar(high);
            
            // 获取字节的低4位转换为十六进制字符
            low = srcData[i] & 0x0F;
            buf[j++] = (byte) toHexChar(low);
        }
        return new String(buf);
    }

    /**
     * 将整数转换为对应的十六进制字符。
     * <br>0-9转换为'0'-'9'，10-15转换为'a'-'f'
     * 
     * @param val 0-15的整数值
     * @return 对应的十六进制字符的ASCII码
     */
    private byte toHexChar(int val) {
        if (val >= 0 && val <= 9) {
            return (byte) (val + '0');
        } else if (val >= 10 && val <= 15) {
            return (byte) (val + 'a' - 10);
        } else {
            // Never reached from bytesToHex, whose nibbles are always in 0-15.
            return (byte) 0;
        }
    }

    /**
     * 将十六进制字符转换为整数。
     * <br>这个是byte 的，上边的是int的。
     * 
     * @param b 十六进制字符的ASCII码
     * @return 对应的整数值(0-15)
     */
    public int hexCharToInt(byte b) {
        if (b >= '0' && b <= '9') {
            return (b - '0');
        } else if (b >= 'a' && b <= 'f') {
            return (b - 'a' + 10);
        } else if (b >= 'A' && b <= 'F') {
            return (b - 'A' + 10);
        } else {
            return 0;
        }
    }

    /**
     * 获取指定大小的字节数组缓冲区。
     * <br>该方法会复用同一个缓冲区，如果需要的大小比当前缓冲区大，会创建新的缓冲区。
     * 
     * @param size 需要的缓冲区大小
     * @return 字节数组缓冲区
     */
    public byte[] getBuffer(int size) {
        // Starts at 256 bytes and grows to exactly size when more is asked for; it never shrinks.
        // Every caller gets the same array with its old contents intact, and it may be longer than
        // size.
        if (buffer == null) {
            // 创建256字节的初始缓冲区
            buffer = new byte[256];
        }

        if (buffer.length < size) {
            // 当前缓冲区容量不足，创建新的更大的缓冲区
            buffer = new byte[size];
        }

        return buffer;
    }
}
