/*
 * Static helpers that save, load, downsample, rotate and recompress image files. Most methods take
 * a name relative to the shared path directory, while getBitmap, saveAndUp and isDestroy take full
 * paths. rotate reads the EXIF angle and, when it is not zero, loads a size-capped copy through
 * transImage, rotates it and overwrites the file through saveBitmap as PNG. getDiskBitmap pairs a
 * bounds-only decode with calculateInSampleSize to load a reduced copy.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * Base directory that saveBitmap, transImage, getDiskBitmap, exists and readPictureDegree
     * resolve names against; it ends in a slash so plain concatenation works.
     */
    public static String path = Utils.getAppDir(UIUtils.getContext()) + "/EDchina/";
    public static String navPicPath = Utils.getAppFilesDir(UIUtils.getContext()) + "/navPic/";

    public static void saveBitmap(Bitmap bm, String picName) {
        File f = new File(path);
        // mkdir creates only the last level and its result is ignored; if it fails, opening the
        // stream throws and the error is only printed.
        if (!f.isDirectory()) {
            f.mkdir();
        }
        File f1 = new File(f, picName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f1);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将存储在sdcard中的图片取出
     */
    public static Bitmap getBitmap(String picName, int size) {
        // picName is a full path here. size goes straight into inSampleSize, so 1 keeps full size
        // and 2 halves each side; a missing file or any decode exception yields null.
        Bitmap bitmap = null;
        try {
            File file = new File(picName);
            if (file.exists()) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;                     //只解码图片尺寸大小信息,获取图片宽高
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
                opt.inSampleSize = size;
                opt.inJustDecodeBounds = false;                    //解压整个图片
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * 图片旋转
     *
     * @param picName
     */
    public static void rotate(String picName){
        // Strips the directory prefix so readPictureDegree and transImage, which prepend path
        // themselves, get a relative name; a name that is already relative is used as is.
        String picName2 = picName.contains(BitmapUtil.path) ? picName.replace(BitmapUtil.path, "") : picName;
        int dgree = readPictureDegree(picName2);
        if (dgree != 0) {
            rotateBitmapByDegree(dgree, picName2);
        }
    }

    /**
     * 读取照片exif信息中的旋转角度
     */
    private static int readPictureDegree(String path) {
        // EXIF orientation maps to 90, 180 or 270; any other value, mirrored ones included, and
        // any read error leave 0, so rotate does nothing.
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(BitmapUtil.path + path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /***
     * @param degree 旋转的角度
     * @param name   bitmap 地址
     */
    public static void rotateBitmapByDegree(int degree, String name) {
        // The image is loaded with its longer side capped at 2500 pixels, so a larger picture is
        // also shrunk before the file is overwritten under the same name.
        Bitmap bm = transImage(name, 2500);
        Bitmap returnBm = null;

        int height = bm.getHeight();
        int width = bm.getWidth();
        if (width > height) {
            float i = (float) width / height;
        }
        else{
            float i = (float) height / width;
        }

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // createBitmap sizes the result from the rotated bounds, so 90 and 270 swap width and
        // height.
        matrix.postRotate(degree);

        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
            saveBitmap(returnBm, name);

            returnBm.recycle();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // createBitmap can return the source object itself; this check avoids recycling it a
        // second time.
        if (bm != returnBm) {
            bm.recycle();
        }
    }

    /**
     * 根据一定的宽度从源文件中取图
     */
    public static Bitmap transImage(String fromFile, int width) {
        // The whole image is decoded first, then scaled so its longer side equals width when
        // either side exceeds width. Example: 5000x3000 with width 2500 gives border 5000 and
        // scale 0.5, so 2500x1500; 1000x800 keeps border 2500 and scale 1. Returns null when the
        // file can't be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path + fromFile);// 从文件里读取原始图片
        Bitmap bitmap1 = null;
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            int border = width;
            // The inner if/else is the body of this unbraced if, so border changes only for
            // oversized images.
            if (bitmapHeight > width || bitmapWidth > width)
                if (bitmapHeight > bitmapWidth) {
                    border = bitmapHeight;
                } else {
                    border = bitmapWidth;
                }

            // 缩放图片的尺寸
            float scale = (float) width / border;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // 产生缩放后的Bitmap对象
            bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
            // With scale 1 createBitmap may return the same object, which must not be recycled.
            if (bitmap != bitmap1) {
                bitmap.recycle();// 释放原始图片占用的内存，防止out of memory异常发生
            }
        }
        return bitmap1;
    }

    /**
     * 获取到sd卡上的图片
     */
    public static Bitmap getDiskBitmap(String picName, int width, int height, boolean isAdd) {
        // picName is relative to path; returns null when the file is missing or decoding throws.
        Bitmap bitmap = null;
        try {
            File file = new File(path, picName);
            if (file.exists()) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;                     //只解码图片尺寸大小信息,获取图片宽高
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
                opt.inSampleSize = calculateInSampleSize(opt, width, height, isAdd);    //缩放比
                opt.inJustDecodeBounds = false;                    //解压整个图片
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    //计算图片的压缩比
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean isAdd) {
        // Divides the image's longer side by the larger requested dimension, then enforces a
        // minimum of 4 above 4000 pixels and 2 above 1800, and adds 4 or 2 more when isAdd is set.
        // Example: 3000x2000 with request 800x600 gives 3000 / 800 = 3, kept by the 1800 rule, and
        // 7 with isAdd. BitmapFactory rounds down to a power of two, so these decode at 2 and 4.
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        int requestSize = 0;
        if (reqWidth > reqHeight) {
            requestSize = reqWidth;
        } else {
            requestSize = reqHeight;
        }

        if (height > width) {
            if (height > requestSize)
                inSampleSize = (int) (height / requestSize);
        } else {
            if (width > requestSize)
                inSampleSize = (int) (width / requestSize);
        }

        int size = 0;
        if (height > width)
            size = height;
        else
            size = width;
        if (size > 4000) {
            if (inSampleSize < 4)
                inSampleSize = 4;
        } else if (size > 1800) {
            if (inSampleSize < 2)
                inSampleSize = 2;
        }
        if (isAdd) {
            if (size > 1000) {
                inSampleSize = inSampleSize + 4;
            } else {
                inSampleSize = inSampleSize + 2;
            }

        }
        if (inSampleSize < 1) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    public static boolean exists(String name) {
        File file = new File(path, name);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 压缩图片
     */
    public static String saveAndUp(String path) {

        // The path parameter hides the field, so this creates the shared directory while the file
        // handled below is the one at the given full path.
        File f = new File(BitmapUtil.path);
        if (!f.isDirectory()) {
            f.mkdir();
        }

        File f1 = new File(path);
        FileOutputStream out = null;
        // Decodes at full size, then overwrites the same file as JPEG at quality 60. If decoding
        // fails the file is left as is and its path is still returned; null comes back only on a
        // write error.
        Bitmap bm = getBitmap(path, 1);
        try {
            if (bm != null) {
                out = new FileOutputStream(f1);
                bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
                bm.recycle();
                out.flush();
                out.close();
            }
            return f1.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断本地图片是否可用
     * @param filePath
     * @return 无法解析出宽高时返回true
     */
    public static boolean isDestroy(String filePath){
        // Bounds-only decode: BitmapFactory sets outWidth and outHeight to -1 when the file is
        // missing or not a decodable image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath,options);
        if(options.outWidth==-1||options.outHeight==-1){
            return true;
        }
        return false;
    }
}
