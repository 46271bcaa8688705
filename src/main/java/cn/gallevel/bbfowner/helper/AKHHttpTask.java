/*
 * Fetches a URL with GET on a background thread and turns the reply into banner data for a
 * ResponseAKH callback. doInBackground returns the body only for status 200, and an empty string
 * for any other status or error. onPostExecute, on the UI thread, parses the body with Gson only
 * when it mentions ActiveHref or ActiveImg. It then calls onSuccess when the flag is 1 and
 * onFailMsg otherwise.
 */
package cn.gallevel.bbfowner.helper;

import android.os.AsyncTask;

import cn.gallevel.bbfowner.data.bean.B_AKH_BannerBean;

import com.google.gson.Gson;
import com.mob.mobapm.proxy.URLConnectionInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AKHHttpTask extends AsyncTask<String, Void, String> {
    private ResponseAKH responseAKH;

    public AKHHttpTask(ResponseAKH responseAKH) {
        this.responseAKH = responseAKH;
    }

    @Override
    protected String doInBackground(String... params) {
        String result="";
        try {
            URL url = new URL(params[0]);
            HttpURLConnection connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            connection.setRequestMethod("GET");
            // Values are milliseconds: reading times out after 3 s, connecting after 30 s.
            connection.setReadTimeout(3000);
            connection.setConnectTimeout(30000);
            if(connection.getResponseCode() == 200){
                InputStream inputStream = connection.getInputStream();
                result = StreamToString(inputStream);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        Gson gson = new Gson();
        // An empty string from a failed request matches neither key, so it ends in the fixed
        // message saying the current owner does not exist.
        if (s.contains("ActiveHref")||s.contains("ActiveImg")){
            B_AKH_BannerBean pB_akh_BannerBean = gson.fromJson(s, B_AKH_BannerBean.class);
            if (pB_akh_BannerBean == null) return;

            if (pB_akh_BannerBean.getFlag() == 1) {
                List<B_AKH_BannerBean.VdataBean> data = pB_akh_BannerBean.getVdata();
                responseAKH.onSuccess(data);
            }else {
                responseAKH.onFailMsg(pB_akh_BannerBean.getMsg());

            }
        }else {

            responseAKH.onFailMsg("当前业主不存在");
        }

    }

    public interface ResponseAKH {
        public void onSuccess(List<B_AKH_BannerBean.VdataBean> pB_akh_bannerBeen);

        public void onFailMsg(String pMsg);
    }


    /**
     * readLine drops line terminators, so a multi-line body comes back joined with no newlines.
     * The reader uses the default charset, and a read error closes it and yields an empty string.
     */
    public String StreamToString(InputStream in) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String line = null;

        try {
            while ((line = br.readLine()) != null) {

                sb.append(line);

            }
            br.close();

        } catch (Exception pE) {
            pE.printStackTrace();
            try {
                br.close();
            } catch (Exception pCloseE) {
                pCloseE.printStackTrace();
            }
            return "";
        }
        return sb.toString();
    }
}
