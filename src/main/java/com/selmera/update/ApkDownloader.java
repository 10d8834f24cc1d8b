/*
 * Downloads a file from downloadUrl into device storage and reports progress as message codes to a
 * handler. startUpdate records the URL, file name and type and starts an UpdateThread, first
 * showing a cancellable progress dialog unless the type is 1, 2, 4, 5 or 6. The static helpers and
 * download share one read loop. Each 1024-byte chunk recomputes progress as a percentage of the
 * content length and sends 1, a read returning no bytes sends 2, and a malformed URL or I/O error
 * sends 3. Setting cancelled stops the loop at the next chunk; prepareDownload instead hands the
 * whole transfer to AQuery.
 */
package com.selmera.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.selmera.fileinfo.InfoFileConverter;
import com.selmera.guide.GuideStringLoader;
import com.selmera.travel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ApkDownloader
{
    GuideStringLoader guideStringLoader;
	DownloadListener callback;
    String downloadUrl;//下载地址
    String dirName;//下载目录名
    String saveFileName;//保存文件名
    String saveDirPath;//保存路径  
    /**
     * Set by startUpdate, where it decides whether the progress dialog is shown.
     */
    int downloadType;//下载文件类型
    /**
     * Set by cancelDownload and checked only after each written chunk, so a cancel takes effect at
     * the next chunk boundary.
     */
    boolean cancelled;//是否取消下载
    ProgressBar progressBar;//下载进度条
    /**
     * Written by the read loops after every read and set back to 0 by resetProgress.
     */
    int progress;//下载进度
    Dialog dialog;//下载对话框
    ContextWrapper context;

    InfoFileConverter infoFileConverter;
    int extraCount;
    /**
     * An UpdateHandler bound to this downloader; the loops post only the empty messages 1, 2 and 3
     * to it.
     */
    Handler handler;

    /**
     * Fields start empty or at -1 until startUpdate fills the URL, file name and type.
     */
    public ApkDownloader(final ContextWrapper context)
    {
        downloadUrl = "";//下载地址
        dirName = "";//下载目录名
        saveFileName = "";//保存文件名
        saveDirPath = "";//保存路径
        downloadType = -1;//下载文件类型
        cancelled = false;//是否取消下载
        progressBar = null;//下载进度条
        progress = 0;//下载进度
        dialog = null;//下载对话框
        extraCount = 0;
        handler = new UpdateHandler(this);
        this.context = context;
        this.infoFileConverter = new InfoFileConverter(context);
    }

    /**
     * 重置下载进度
     */
    static void resetProgress(ApkDownloader downloader)
    {
        downloader.progress = 0;
    }

    /**
     * 下载文件到应用私有文件目录
     */
    static void downloadToFiles(ApkDownloader downloader)
    {
        FileOutputStream fos = null;//文件输出流
        InputStream is = null;//文件输入流
        try
        {
            // With an empty URL, nothing is downloaded and no message is sent.
            if(!downloader.downloadUrl.equals(""))
            {
                HttpURLConnection httpUrl = (HttpURLConnection)new URL(downloader.downloadUrl).openConnection();
                // Asking for the identity encoding keeps the response uncompressed, so
                // getContentLength gives the size of the bytes actually read and the percentage
                // can reach 100.
                httpUrl.setRequestProperty("Accept-Encoding", "identity");
                httpUrl.setRequestMethod("GET");
                httpUrl.connect();
                //获取下载文件大小
                int length = httpUrl.getContentLength();
                is = httpUrl.getInputStream();
                // Mode 0 is Context.MODE_PRIVATE: the file lands in the app's private files
                // directory and replaces any file of that name.
                fos = downloader.context.openFileOutput(downloader.saveFileName, 0);
                byte buf[] = new byte[1024];
                int totalRd = 0;
                do
                {
                    int rdCount = is.read(buf);
                    totalRd += rdCount;
                    // For a 2048-byte body, the first chunk gives totalRd 1024 and progress (1024
                    // / 2048) * 100 = 50, and the second gives 100.
                    downloader.progress = (int)(((float)totalRd / (float)length) * 100F);
                    // Progress is sent before the count is checked, so the final read of no bytes
                    // also sends 1 just before 2.
                    downloader.handler.sendEmptyMessage(1);
                    if(rdCount <= 0)
                    {
                        //读取完毕,发送完成信息并退出循环
                        downloader.handler.sendEmptyMessage(2);
                        break;
                    }
                    // Only the rdCount bytes just read are written, since the last chunk may fill
                    // the buffer only partly.
                    fos.write(buf, 0, rdCount);
                } while(!downloader.cancelled);
            }
        }
        catch(MalformedURLException localMalformedURLException)
        {
            localMalformedURLException.printStackTrace();
            // Both failure kinds send 3 and leave any bytes already written in the file.
            downloader.handler.sendEmptyMessage(3);
        }
        catch(IOException localIOException)
        {
            localIOException.printStackTrace();
            downloader.handler.sendEmptyMessage(3);
        }
        finally
        {
            // Runs on success, cancel and failure alike; a failed close is only logged.
            if(fos != null)
            {
                try
                {
                    fos.close();
                }
                catch(IOException localIOException4)
                {
                    localIOException4.printStackTrace();
                }
            }
            if(is != null)
            {
                try
                {
                    is.close();
                }
                catch(IOException localIOException5)
                {
                    localIOException5.printStackTrace();
                }
            }
        }
    }

    /**
     * 下载文件到外部存储的下载目录
     */
    static void downloadToExternalStorage(ApkDownloader downloader)
    {
        FileOutputStream fos = null;//文件输出流
        InputStream is = null;//文件输入流
        try
        {
            // Runs only when external storage is mounted and a URL is set; otherwise it returns
            // without sending any message.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !downloader.downloadUrl.equals(""))
            {
                String sdPath = Environment.getExternalStorageDirectory() + "/";
                // With the dirName "selmera" set by startUpdate, the file goes to the external
                // storage root, then selmera, then saveFileName.
                downloader.saveDirPath = sdPath + downloader.dirName;
                HttpURLConnection httpUrl = (HttpURLConnection)new URL(downloader.downloadUrl).openConnection();
                httpUrl.connect();
                //获取下载文件大小
                int length = httpUrl.getContentLength();
                is = httpUrl.getInputStream();
                File dir = new File(downloader.saveDirPath);
                if(!dir.exists())
                {
                    // mkdir makes only the last level, which is enough since the storage root
                    // already exists.
                    dir.mkdir();
                }
                File file = new File(downloader.saveDirPath, downloader.saveFileName);
                // FileOutputStream truncates a file already at that path, so a new download
                // replaces the old one.
                fos = new FileOutputStream(file);
                byte buf[] = new byte[1024];
                int totalRd = 0;
                do
                {
                    int rdCount = is.read(buf);
                    totalRd += rdCount;
                    downloader.progress = (int)(((float)totalRd / (float)length) * 100F);
                    downloader.handler.sendEmptyMessage(1);
                    if(rdCount <= 0)
                    {
                        //读取完毕,发送完成信息并退出循环
                        downloader.handler.sendEmptyMessage(2);
                        break;
                    }
                    fos.write(buf, 0, rdCount);
                } while(!downloader.cancelled);
            }
        }
        catch(MalformedURLException localMalformedURLException)
        {
            localMalformedURLException.printStackTrace();
            downloader.handler.sendEmptyMessage(3);
        }
        catch(IOException localIOException)
        {
            localIOException.printStackTrace();
            downloader.handler.sendEmptyMessage(3);
        }
        finally
        {
            if(fos != null)
            {
                try
                {
                    fos.close();
                }
                catch(IOException localIOException4)
                {
                    localIOException4.printStackTrace();
                }
            }
            if(is != null)
            {
                try
                {
                    is.close();
                }
                catch(IOException localIOException5)
                {
                    localIOException5.printStackTrace();
                }
            }
        }
    }

    /**
     * 取消下载
     */
    static void cancelDownload(ApkDownloader downloader)
    {
        downloader.cancelled = true;
    }

    /**
     * Runs the same loop as the static helpers on the calling thread and writes to the path
     * getDatabasePath gives for saveFileName. Android refuses network access on the main thread,
     * so this must be called from a worker.
     */
    public final void download()
    {
        FileOutputStream fos = null;//文件输出流
        InputStream is = null;//文件输入流
        try
        {
            if(!downloadUrl.equals(""))
            {
                URL url = new URL (downloadUrl);
                //开启URL连接
                HttpURLConnection httpUrl = (HttpURLConnection)url.openConnection();
                //开始
                httpUrl.connect();
                //获取下载文件大小
                int length = httpUrl.getContentLength();
                //返回读取流
                is = httpUrl.getInputStream();
                //文件保存路径
                String filePath = context.getDatabasePath(saveFileName).getPath();
                //保存文件
                File file = new File(filePath);
                //返回输出流
                fos = new FileOutputStream(file);
                //文件读取缓冲区
                byte buf[] = new byte[1024];
                //文件总读取位置
                int totalRd = 0;
                do
                {
                    //读取文件字节
                    int rdCount = is.read(buf);
                	//文件读取位置累加
                    totalRd += rdCount;
                    //计算文件读取进度
                    progress = (int)(((float)totalRd / (float)length) * 100F);
                    //发送进度信息
                    handler.sendEmptyMessage(1);
                    if(rdCount <= 0)
                    {
                    	//读取完毕,发送完成信息并退出循环
                        handler.sendEmptyMessage(2);
                        break;
                    }
                    //写入文件
                    fos.write(buf, 0, rdCount);
                } while(!cancelled);
            }
        }
        //文件读取错误异常
        catch(MalformedURLException localMalformedURLException)
        {
            localMalformedURLException.printStackTrace();
            handler.sendEmptyMessage(3);
        }
        //文件读取错误异常
        catch(IOException localIOException)
        {
            localIOException.printStackTrace();
            handler.sendEmptyMessage(3);
        }
        finally
        {
        	//关闭输出流
            if(fos != null)
            {
                try
                {
                    fos.close();
                }
                
                catch(IOException localIOException4)
                {
                    localIOException4.printStackTrace();
                }
            }
            //关闭输入流
            if(is != null)
            {
                try
                {
                    is.close();
                }
                catch(IOException localIOException5)
                {
                    localIOException5.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置回调
     * @param callback 下载回调
     */
    public final void setCallback(DownloadListener callback)
    {
        this.callback = callback;
    }

    /**
     * 开始更新
     * @param downloadUrl 下载地址
     * @param saveFileName 保存文件名
     * @param type 下载文件类型
     */
    public final void startUpdate(String downloadUrl, String saveFileName, int type)
    {
        this.downloadUrl = downloadUrl;
        // The folder name is fixed here; only downloadToExternalStorage uses it.
        dirName = "selmera";
        this.saveFileName = saveFileName;
        downloadType = type;
        // These types start the thread with no dialog, so progressBar and dialog stay null; any
        // other type, e.g. 3, shows the dialog first.
        if(1 == type || 2 == type || 4 == type || 5 == type || 6 == type)
        {
            (new UpdateThread(this)).start();
            return;
        } 
        //显示进度条对话框
        //设置对话框标题
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("正在更新");
        //分配进度条对话框视图
        View view = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
        //放入进度条值当实例
        progressBar = (ProgressBar)view.findViewById(R.id.software_update_progress);
        //设置进度条对话框视图
        dialogBuilder.setView(view);
        //设置取消按钮文字
        dialogBuilder.setNegativeButton("取消", new UpdateDialogClickListener(this));
        //设置取消监听
        dialogBuilder.setOnCancelListener(new UpdateDialogCancelListener(this));
        //生成对话框
        dialog = dialogBuilder.create();
        // The dialog and progressBar exist before the thread starts, so they are in place by the
        // first progress message.
        dialog.show();
        //启动下载文件线程
        (new UpdateThread(this)).start();
    }
    
    /**
     * Downloads through AQuery instead of the read loops. It makes sure a file named saveFileName
     * exists in the app's files directory, then asks AQuery to write downloadUrl into it and
     * report to an UpdateInfoCallback.
     */
    public final void prepareDownload()
    {
    	File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + 
    			saveFileName);
    	try{
	        // createNewFile returns false without error when the file exists; an IOException is
	        // only logged and the download is still requested.
	        file.createNewFile();   
    	}
    	catch(IOException exception)
        {
            exception.printStackTrace();
        }
    	AQuery request = new AQuery(context);
    	request.download(downloadUrl, file, new UpdateInfoCallback(this));
    }
}
