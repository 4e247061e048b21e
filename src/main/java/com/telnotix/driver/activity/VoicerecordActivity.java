/*
 * Lists the voice notes for the serial passed in the launching intent and plays one when its row
 * is tapped. onCreate builds the views, then initData attaches the adapter and sends the request,
 * and setHandlerData fills the adapter or shows the empty layout. A tap plays the note from the
 * voice cache directory if it is there; otherwise download fetches it on a background thread,
 * writes it there and plays it, posting message 1 to the main-thread handler on an I/O failure.
 * Cache paths are checked by isInVoiceCache before use, and onPause and onDestroy stop and release
 * the player.
 */
package com.telnotix.driver.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telnotix.driver.BaseActivity;
import com.telnotix.driver.R;
import com.telnotix.driver.adapter.RecorderAdapter;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.constants.UrlConstant;
import com.telnotix.driver.data.IParams;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.VoiceBean;
import com.telnotix.driver.utils.Player;
import com.telnotix.driver.utils.ToastUtils;
import com.telnotix.okhttp.callback.HttpDataHandlerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class VoicerecordActivity extends BaseActivity implements HttpDataHandlerListener
{
    /**
     * Replaced by each successful reply; the tap handler indexes it with position - 1 because the
     * header view occupies list position 0.
     */
    private List<VoiceBean> voiceBeans = new ArrayList<VoiceBean>();
    private ListView        xListView;
    private RecorderAdapter adapter;
    private ImageView       animView;
    View headView;
    AnimationDrawable       animation;
    private String  serial;
    /**
     * Replaced with a fresh Player when a tap arrives during playback; onPause stops it and
     * onDestroy destroys it.
     */
    private Player player = new Player();
    private String qiniuUrl = "http://voice-cdn.example/";

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewWithDefaultTitle(R.layout.activity_voicerecord);
        // getExtras() must be non-null, so the activity needs a serial extra to start; the value
        // is sent by requestHttp.
        this.serial = getIntent().getExtras().getString("serial");//语音备注序列号

        initView();
        initData();
    }

    private void initData()
    {
        // The adapter is attached before the request so setHandlerData can hand it the list when
        // the reply arrives.
        adapter = new RecorderAdapter(this, voiceBeans);
        xListView.setAdapter(adapter);

        requestHttp();
    }

    public void setHandlerData(int connectionId, Object data) throws JSONException
    {
        mDialog.dismiss();
        // The L list is serialized back to JSON and parsed as VoiceBean, because parsing into the
        // raw IParams class leaves its elements untyped.
        IParams<VoiceBean> params = JSON.parseObject(data.toString(), IParams.class);
        if (params.getG() == 1)
        {
            String json = JSON.toJSONString(params.getL());
            List<VoiceBean> list = JSON.parseArray(json, VoiceBean.class);
            voiceBeans = list;
            if (voiceBeans != null&&voiceBeans.size()>0)
            {
                lay_noData.setVisibility(View.GONE);
                adapter.setList(voiceBeans);
                // With the header at position 0 the notes sit at 1..size, so selecting size
                // scrolls to the last note; an empty list leaves the empty layout as it was.
                xListView.setSelection(voiceBeans.size());
            }
        }
        else
        {
            // Any G other than 1 hides the list and shows the empty layout.
            xListView.setVisibility(View.GONE);
            lay_noData.setVisibility(View.VISIBLE);
        }

    }

    public String getDateFromUnix(long time)
    {
        // The default pattern uses hh, a 12-hour clock with no AM/PM marker.
        return getDateFromUnix(time, "MM月dd日 hh:mm");
    }

    public String getDateFromUnix(long time, String geshi)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(geshi);
        // time is in seconds; multiplying by 1000 gives the milliseconds Date expects, e.g. 1
        // becomes 1000.
        Date date = new Date(time * 1000);
        return sdf.format(date);
    }

    private LinearLayout lay_noData;

    @Override
    public void initView()
    {
        setTitleName("语音备注");
        lay_noData = (LinearLayout) findViewById(R.id.lay_noData);
        headView = LayoutInflater.from(this).inflate(R.layout.voice_head, null);
        setLeftBg(R.drawable.image_return, "");
        xListView = (ListView) findViewById(R.id.xListView);
        xListView.addHeaderView(headView);
        //点击音频事件
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                /** position 需要-1 **/
                    try
                    {
                        if (player.mediaPlayer.isPlaying())
                        {
                            player.stop();
                            player = new Player();
                        }

                        //防止缓存多个文件(用文件名区别)
                        String fileName = voiceBeans.get(position - 1).getAudios();
                        String url = qiniuUrl + fileName;
                        //获取文件缓存路径
                        File file = new File(AppSettings.PATH_CACHE_VOICE + "/" + fileName);
                        // The file name comes from the server reply; a name that resolves outside
                        // the cache directory, such as one containing .., is rejected and nothing
                        // plays.
                        if (!isInVoiceCache(file))
                        {
                            return;
                        }
                        // A cached file plays at once; otherwise download plays it after writing
                        // it, so the animation below starts before the sound.
                        if (file.exists())
                        {
                            player.playUrl(file.getAbsolutePath());
                        }
                        else
                        {
                            download(url, fileName);
                        }
                        // Only one row animates: the previous row's icon is reset before the
                        // tapped row's recorder_length view starts the soundanim animation.
                        if (animView != null)
                        {
                            /** 前一个动画停止 */
                            animView.setBackgroundResource(R.drawable.btn_voice_seletor);
                            animView = null;
                        }
                        animView = (ImageView) view.findViewById(R.id.recorder_length);
                        animView.setBackgroundResource(R.drawable.soundanim);
                        animation = (AnimationDrawable) animView.getBackground();
                        animation.start();

                        // The listener is set on the player's MediaPlayer after playback is
                        // requested and restores the icon of the row still held in animView.
                        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                        {
                            public void onCompletion(MediaPlayer mp)
                            {
                                if (animView != null)
                                    animView.setBackgroundResource(R.drawable.btn_voice_seletor);
                            }
                        });
                    }
                    catch (IndexOutOfBoundsException e)
                    {
                        e.printStackTrace();
                    }
            }
        });
    }

    @Override
    public void initListener()
    {

    }

    private void requestHttp()
    {
        sendRequest(mDialog, UrlConstant.GET_VOICE, new ParamsService().s10030(tokenId, tokenTel, serial),
                this);
    }

    protected void onPause()
    {
        super.onPause();
        if (player != null)
        {
            // Stopping in onPause resets the icon to the normal drawable so no animation is left
            // running when the user returns.
            if (animView != null)
                animView.setBackgroundResource(R.drawable.btn_receivervoice_normal);
            player.stop();
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        if (player != null)
        {
            player.destroy();
        }
    }

    /**
     * Created on the main thread with the activity, so messages sent from the download thread run
     * here and can touch views.
     */
    private Handler handler = new Handler()
    {
        public void dispatchMessage(Message msg)
        {
            switch (msg.what)
            {
            // Message 1 is sent by download on an I/O failure; it resets the animating icon and
            // shows a toast.
            case 1:
                if (animView != null)
                {
                    animView.setBackgroundResource(R.drawable.btn_voice_seletor);
                }
                ToastUtils.show(VoicerecordActivity.this, "文件损坏,无法播放");
                break;

            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * Downloads on a new thread so the network and file I/O stay off the main thread.
     */
    private void download(final String dUrl, final String fileName)
    {
        Thread downLoadThread = new Thread()
        {
            public void run()
            {
                OutputStream output = null;
                // 获取写入目的文件
                File path = new File(AppSettings.PATH_CACHE_VOICE);
                String SDCard = AppSettings.PATH_CACHE_VOICE + "/" + fileName;
                // Repeats the cache check because download can be called with any name.
                if (!isInVoiceCache(new File(SDCard)))
                {
                    return;
                }
                try
                {
                    URL          url  = new URL(dUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // 创建目的文件
                    File file = new File(SDCard);
                    if (!path.exists())
                    {
                        path.mkdirs();
                    }
                    InputStream reader = conn.getInputStream();
                    //创建目的文件之前判断是否有此文件,有-则播放，没有-下载播放
                    boolean exits = file.exists();
                    // The return still runs the finally block, so an existing file is played
                    // rather than downloaded again.
                    if (exits)
                    {
                        System.out.println("exits");
                        return;
                    }
                    file.createNewFile();

                    output = new FileOutputStream(file);
                    // 读取大文件
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((len = reader.read(buffer)) != -1)
                    {
                        output.write(buffer, 0, len);
                    }
                    // 刷新缓冲区
                    output.flush();
                    //TODO 放去主线程 停止动画
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                    //TODO 放去主线程 停止动画
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // A download cut short is not kept, so the next tap fetches the note again.
                    if (output != null)
                    {
                        new File(SDCard).delete();
                    }
                    // Views may only be changed on the main thread, so the failure is reported
                    // through the handler.
                    handler.sendEmptyMessage(1);
                }
                finally
                {
                    // The finally block closes the stream and then passes the path to the player
                    // in every case.
                    try
                    {
                        if (output != null)
                            output.close();
                        player.playUrl(SDCard);
                        System.out.println("success");
                    }
                    catch (IOException e)
                    {
                        System.out.println("fail");
                        e.printStackTrace();
                    }
                }
                super.run();
            }
        };
        downLoadThread.start();
    }

    /**
     * Both paths are canonicalized, which resolves .. and symbolic links, before the prefix test.
     * A separator is appended to the base so a sibling such as voice2 is not taken as inside
     * voice. Example: base /c/voice/ accepts /c/voice/a.amr but rejects /c/voice/../a.amr, which
     * canonicalizes to /c/a.amr. Any IOException counts as outside.
     */
    private static boolean isInVoiceCache(File file)
    {
        try
        {
            String base = new File(AppSettings.PATH_CACHE_VOICE + "/").getCanonicalPath();
            if (!base.endsWith(File.separator))
            {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }
}
