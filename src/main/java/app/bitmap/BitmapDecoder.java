/*
 * Decodes bitmaps from raw resources or files, optionally down-sampling files to a pixel budget
 * and turning them upright by their EXIF orientation. decodeFile first reads only the bounds,
 * derives inSampleSize through calculateSampleSize and computeInSampleSize, and decodes the
 * stream. It may then shrink the result further with a matrix before rotating it through
 * readExifOrientation and rotateBitmap. Failures are printed and turn into a null result rather
 * than an exception.
 */
package app.bitmap;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import app.log.Logger2;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 自定的Bitmap解码和处理过程
 * 包括了压缩和缩放判定和针对EXIF数据处理
 */
public class BitmapDecoder {
    /**
     * Exif信息处理
     * 返回图片的旋转角度，无旋转信息时返回0
     */
    public static int readExifOrientation(String path){
        // 为了Exif旋转所进行的图片处理
        ExifInterface  exif = null;
        // A file that cannot be opened leaves exif null, so the method falls through to 0.
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.logMessage("获取档案错误");
        }
        if(exif != null){
            // 获取原始旋转状态的整型值表达
            int originalRotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if(originalRotate != -1){
                // Only the three plain rotations are mapped; normal, mirrored and transposed
                // values fall out of the switch and give 0.
                switch (originalRotate){
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            }
        }
        return 0;
    }

    /**
     * 通过matrix的优化处理进行Bitmap处理
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degree){
        // 创建旋转矩阵处理过程
        Matrix mat = new Matrix();
        // 进行指定角度旋转
        mat.postRotate(degree);
        // 为目标图片创建一个图片
        Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        // 返回最终结果
        return target;
    }

    /**
     * 安全关闭流
     */
    private static void closeQuietly(Closeable closeable){
        // A null stream, left by a failed open, is skipped; a close failure is only printed, so it
        // cannot replace the value being returned around the finally block.
        if(closeable != null){
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * inPreferQualityOverSpeed exists from API level 10, hence the annotation; a null config
     * leaves the decoder's default format, which is what decodeResource relies on.
     */
    @TargetApi(10)
    public static Bitmap decodeResourceWithConfig(Context context, int resId, Bitmap.Config config){
        // 获取configOption解码项目，首选颜色格式
        BitmapFactory.Options configOption;
        // 获取资源转换流资源
        InputStream rSrc = null;
        try{
            configOption = new BitmapFactory.Options();
            // 解码格式首选项
            configOption.inPreferredConfig = config;
            // 质量优先于解码速度
            configOption.inPreferQualityOverSpeed = true;

            // 获取指定resId数据
            rSrc = context.getResources().openRawResource(resId);
            return BitmapFactory.decodeStream(rSrc, null, configOption);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // 关闭可以被关闭的处理流
            closeQuietly(rSrc);
        }
        return null;
    }
    public static Bitmap decodeResource(Context context, int resId){
        return BitmapDecoder.decodeResourceWithConfig(context, resId, null);
    }

    /**
     * 计算inSampleSize
     * 初始值不大于8时取不小于它的2的整数次幂，否则向上取8的倍数
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
        // Worked values: 3 gives 4, 8 stays 8, and 12 gives (12 + 7) / 8 * 8 = 16.
        int max = computeInSampleSize(options, width, height);
        int rst = 1;
        if(max <= 8)
            while(rst < max)
                rst = rst << 1;
        else rst = (max + 7) / 8 * 8;
        return rst;
    }

    /**
     * 与SampleSize的计算处理过程
     * width为最小边长，height为像素数上限，-1表示不限制
     */
    private static int computeInSampleSize(BitmapFactory.Options options, int width, int height){
        double w = options.outWidth;
        double h = options.outHeight;
        // lBound is the smallest factor that keeps the sampled area within the pixel limit: 4000 x
        // 3000 with a limit of 1,000,000 gives ceil(sqrt(12)) = 4.
        int lBound = (height == -1) ? 1 : (int)Math.ceil(Math.sqrt(w * h / height));
        int uBound = width == -1 ? 128 : (int)Math.min(Math.floor(w / width), Math.floor(h / width));
        // Every caller in decodeFile passes width -1, so uBound is 128 and the method returns
        // lBound, either here when lBound exceeds 128 or at the width check below.
        if(uBound < lBound)
            return lBound;
        if(height == -1 && width == -1)
            return 1;
        if(width == -1)
            return lBound;
        return uBound;
    }

    /**
     * 根据文件地址获取bitmap数据
     * 按Exif信息旋转，失败时返回null
     * @param isMax 为true时按像素上限进一步缩放
     */
    public static Bitmap decodeFile(String file, Bitmap.Config config, int width, int height, boolean isMax){
        // 配置解码项目
        BitmapFactory.Options options;
        // 缓存读取像素流
        BufferedInputStream rStream = null;
        // 是否已创建缩放结果
        boolean hasCreated = false;
        Bitmap bitmapResult = null;
        try{
            // 创建一个图片操作配置项
            options = new BitmapFactory.Options();
            // 指定了宽度时先计算采样率
            if(width > 0){
                // 高度未指定时取宽度
                if(height <= 0){
                    height = width;
                }
                // 不返回实际的bitmap对象，只读取尺寸
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file, options);
                // 像素上限
                int maxPixel = width * height;
                if(isMax){
                    // With isMax the sampling budget is four times the target, so the decode stays
                    // above the target and the matrix step below trims the rest; 4000 x 3000 with
                    // a 1000 x 1000 target samples by 2 to 2000 x 1500.
                    options.inSampleSize = calculateSampleSize(options, -1, maxPixel * 4);
                }else{
                    options.inSampleSize = calculateSampleSize(options, -1, maxPixel);
                }
                // Bounds-only mode must be switched off, or the second decode would return no
                // bitmap.
                options.inJustDecodeBounds = false;
            }
            // 存入Config项目
            options.inPreferredConfig = config;
            // 获取返回源数据
            rStream = new BufferedInputStream(new FileInputStream(file));
            // 解码图片
            Bitmap bitmap = BitmapFactory.decodeStream(rStream, null, options);
            // 需要按像素上限缩放时
            if(isMax && width > 0){
                if(height <= 0)
                    height = width;
                // Sizes are compared as square roots of area: 2000 x 1500 against 1000 x 1000
                // gives 1732 versus 1000 and a scale of about 0.577, roughly 1155 x 866.
                double wantedSize = Math.sqrt(width * height);
                double currentSize = Math.sqrt(bitmap.getWidth() * bitmap.getHeight());
                if(currentSize > wantedSize){
                    float scale = (float)(wantedSize / currentSize);
                    // 按比例缩放生成新图片并回收原图
                    Matrix m = new Matrix();
                    m.setScale(scale, scale);
                    bitmapResult = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    // The unscaled bitmap is recycled only after the scaled copy exists, and
                    // hasCreated keeps the recycled one from being returned below.
                    bitmap.recycle();
                    hasCreated = true;
                }
            }
            if(!hasCreated) {
                bitmapResult = bitmap;
            }
            // 获取旋转角度
            int rotate = readExifOrientation(file);
            // 当且仅当存在旋转Exif定义时
            if(rotate != 0){
                bitmapResult = rotateBitmap(bitmapResult, rotate);
            }
            return bitmapResult;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeQuietly(rStream);
        }
        return null;
    }
}
