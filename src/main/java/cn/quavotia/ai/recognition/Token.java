/*
 * Fetches an OAuth access token from AI_HOST with the client-credentials grant; plant in
 * RecognitionMainListActivity sends it with each recognition. getAuth() passes a fixed key pair to
 * getAuth(ak, sk), which makes one blocking GET, reads the body and extracts access_token. Every
 * failure ends in null.
 */
package cn.quavotia.ai.recognition;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取token类
 */
public class Token {
    /** The AI service's host (a setting, README), this machine's stand-in server by default. */
    public static String AI_HOST = "http://127.0.0.1:8765";

    public static String getAuth() {
        // 官网获取的 API Key
        String clientId = "YOUR_API_KEY";
        // 官网获取的 Secret Key
        String clientSecret = "YOUR_SECRET_KEY";
        return getAuth(clientId, clientSecret);
    }

    /**
     * 获取权限token
     * @return access_token，失败时返回null
     */
    public static String getAuth(String ak, String sk) {
        // 获取token地址
        String authHost = AI_HOST + "/oauth/2.0/token?";
        // The key and secret are appended as they are, so both travel in the query string.
        String getAccessTokenUrl = authHost
                // 1. grant_type为固定参数
                + "grant_type=client_credentials"
                // 2. 官网获取的 API Key
                + "&client_id=" + ak
                // 3. 官网获取的 Secret Key
                + "&client_secret=" + sk;
        try {
            URL realUrl = new URL(getAccessTokenUrl);
            // 打开和URL之间的连接
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod("GET");
            // This call blocks; on Android it must run off the main thread, as checkPlant's worker
            // thread does.
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                // Headers are only logged to standard error and are not otherwise used.
                System.err.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String result = "";
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined without separators, which JSON parsing tolerates.
                result += line;
            }
            in.close();
            connection.disconnect();
            JSONObject jsonObject = new JSONObject(result);
            // A body without access_token throws JSONException and lands in the catch; an error
            // status makes getInputStream throw before this point.
            return jsonObject.getString("access_token");
        } catch (Exception e) {
            System.err.printf("\u83b7\u53d6token\u5931\u8d25\uff01");
            e.printStackTrace(System.err);
        }
        // Null means no token was obtained, whatever the cause, so callers must handle it.
        return null;
    }

}
