/*
 * Provides two static HTTP helpers built on HttpURLConnection: a GET that prints a staged
 * diagnostic trace to standard output, and a POST that sends a form-encoded body. Both open a
 * fresh connection per call, read the response body line by line as UTF-8, join the lines without
 * separators, and close the reader, stream and connection in a finally block. doGet returns null
 * when any of its steps fails. doPost instead returns a text message for URL or I/O errors. No
 * state is shared between calls.
 */
package com.zallavel.ggMax;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Stateless holder of static methods; nothing is cached between calls.
 */
public class HttpUrlConnectionUtil {

    // HttpUrlConnection方式GET请求
    public static String doGet(String url) {
        // ===================== 第一阶段：参数校验 =====================
        System.out.println("========== 【排查阶段1：参数校验】 ==========");
        // A blank or whitespace-only URL returns before the try block, so the stage 6 cleanup
        // output never appears for this case.
        if (url == null || url.trim().isEmpty()) {
            System.out.println("❌ 致命错误：传入的URL为空！");
            return null;
        }
        System.out.println("✅ URL参数非空：" + url);
        // 补充URL格式校验（简化版）
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Only a warning: other schemes continue, and a string the URL class rejects, or a
            // connection that is not HTTP, surfaces later as an exception caught by the outer
            // handler, giving null.
            System.out.println("⚠️ 警告：URL未以http/https开头，可能格式错误：" + url);
        }

        // ===================== 初始化变量 =====================
        HttpURLConnection connection = null;
        // Declared outside the try so the finally block can close whatever was created; null means
        // that resource was never opened.
        BufferedReader reader = null;
        InputStream is = null;
        // Stays null unless the read stage completes; the outer catch also resets it to null.
        String result = null;

        try {
            // ===================== 第二阶段：URL对象创建 & DNS解析 =====================
            System.out.println("\n========== 【排查阶段2：创建URL对象 & DNS解析】 ==========");
            long urlCreateStart = System.currentTimeMillis();
            URL u = new URL(url);
            long urlCreateCost = System.currentTimeMillis() - urlCreateStart;
            System.out.println("✅ URL对象创建成功，耗时：" + urlCreateCost + "ms");
            System.out.println("  - 协议：" + u.getProtocol()); // http/https
            System.out.println("  - 主机：" + u.getHost()); // 域名
            System.out.println("  - 端口：" + (u.getPort() == -1 ? u.getDefaultPort() : u.getPort())); // 端口
            System.out.println("  - 路径：" + u.getPath()); // 相对路径
            System.out.println("  - 参数：" + u.getQuery()); // 参数

            // 单独测试DNS解析（关键！）
            try {
                // The host is resolved separately from the connection so that a name failure is
                // reported on its own; the early return here still runs the finally block, which
                // reports all three resources as null.
                InetAddress[] inetAddresses = InetAddress.getAllByName(u.getHost());
                System.out.println("✅ DNS解析成功，IP列表：");
                for (InetAddress addr : inetAddresses) {
                    System.out.println("  - " + addr.getHostAddress());
                }
            } catch (UnknownHostException e) {
                System.out.println("❌ DNS解析失败：域名不存在/网络不通！");
                e.printStackTrace();
                return null;
            }

            // ===================== 第三阶段：打开连接 & 配置参数 =====================
            System.out.println("\n========== 【排查阶段3：打开连接 & 配置参数】 ==========");
            long openConnStart = System.currentTimeMillis();
            // openConnection does not contact the server yet, so this timing covers only creating
            // the object.
            connection = (HttpURLConnection) u.openConnection();
            long openConnCost = System.currentTimeMillis() - openConnStart;
            System.out.println("✅ 连接对象创建成功，耗时：" + openConnCost + "ms");

            // 分项目配置超时+请求头，精准定位
            connection.setRequestMethod("GET");
            // 1. 先设基础请求头（不含Content-Type，GET请求别加！）
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Connection", "Keep-Alive");

            // 2. 设超时
            connection.setConnectTimeout(15000);
            // 15 s to connect, 60 s per read; a read timeout is an IOException, which ends the
            // call with null whether it happens at the response code or while reading lines.
            connection.setReadTimeout(60000);

            connection.setUseCaches(false);
            connection.setDoInput(true);
            // No request body is written for GET.
            connection.setDoOutput(false);

            // 打印完整请求头（排查请求头格式）
            System.out.println("✅ 请求头配置完成，所有请求头：");
            // getRequestProperties throws IllegalStateException once connected, so this dump must
            // stay before connect().
            connection.getRequestProperties().forEach((key, value) ->
                    System.out.println("  - " + key + ": " + value));

            // ===================== 第四阶段：发送请求 & 获取响应（核心！） =====================
            System.out.println("\n========== 【排查阶段4：发送请求 & 获取响应】 ==========");
            long getResponseStart = System.currentTimeMillis();
            // 先执行connect()（关键！这步失败就是网络/超时问题）
            try {
                // Calling connect() explicitly separates connection failures from response
                // failures; its timing counts from getResponseStart.
                connection.connect(); // 手动调用connect()，排查连接阶段问题
                long connectCost = System.currentTimeMillis() - getResponseStart;
                System.out.println("✅ connect()调用完成，耗时：" + connectCost + "ms");
            } catch (IOException e) {
                System.out.println("❌ connect()失败：无法建立连接（网络不通/服务器拒绝）！");
                e.printStackTrace();
                return null;
            }

            // 单独获取响应码
            int respCode;
            try {
                // This sends the request if needed and reads the status line; it returns -1 for a
                // response that is not valid HTTP, which then takes the error-stream branch below.
                respCode = connection.getResponseCode();
            } catch (IOException e) {
                System.out.println("❌ 获取响应码失败：连接已断开/服务器无响应！");
                e.printStackTrace();
                // 尝试获取响应消息
                try {
                    // The message lookup can fail for the same reason as the code, so it has its
                    // own catch and the method still returns null.
                    System.out.println("  - 响应消息：" + connection.getResponseMessage());
                } catch (IOException ex) {
                    System.out.println("  - 无法获取响应消息：" + ex.getMessage());
                }
                return null;
            }
            System.out.println("✅ 响应码获取成功：" + respCode);
            System.out.println("  - 响应消息：" + connection.getResponseMessage());
            System.out.println("  - 响应内容长度：" + connection.getContentLength());
            System.out.println("  - 响应编码：" + connection.getContentEncoding());
            System.out.println("  - 响应类型：" + connection.getContentType());

            // ===================== 第五阶段：读取响应流 =====================
            System.out.println("\n========== 【排查阶段5：读取响应流】 ==========");
            // Only 2xx uses getInputStream, because that call throws for 4xx/5xx; the error stream
            // is read instead, so a 404 body, for example, is returned as the result rather than
            // null.
            if (respCode >= 200 && respCode < 300) {
                // 成功响应：读取输入流
                is = connection.getInputStream();
                System.out.println("✅ 响应码正常（2xx），读取输入流");
            } else {
                // 错误响应：读取错误流
                is = connection.getErrorStream();
                System.out.println("⚠️ 响应码异常（非2xx），读取错误流");
            }

            // getErrorStream yields null when the server sent no error body, and this check turns
            // that into a null result.
            if (is == null) {
                System.out.println("❌ 输入流为null：服务器未返回任何数据！");
                return null;
            }

            // The body is always decoded as UTF-8, whatever charset the Content-Type printed above
            // declares.
            reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            StringBuffer sb = new StringBuffer();
            String line;
            int lineCount = 0;
            long readStart = System.currentTimeMillis();

            // 逐行读取（排查流断开）
            while ((line = reader.readLine()) != null) {
                lineCount++;
                System.out.println("  读取第" + lineCount + "行：" + line);
                sb.append(line);
            }
            long readCost = System.currentTimeMillis() - readStart;
            System.out.println("✅ 流读取完成，耗时：" + readCost + "ms");
            System.out.println("  - 总行数：" + lineCount);
            System.out.println("  - 总长度：" + sb.length() + "字符");

            // An empty body yields an empty string rather than null, so callers can tell it apart
            // from a failure.
            result = sb.toString();
            if (result.isEmpty()) {
                System.out.println("⚠️ 警告：读取到的内容为空字符串！");
            } else {
                // The preview is cut at 200 characters, e.g. a 350-character body prints its first
                // 200 followed by "...".
                System.out.println("✅ 最终结果（前200字符）：" + (result.length() > 200 ? result.substring(0, 200) + "..." : result));
            }

        } catch (Exception e) {
            System.out.println("\n❌ 全局异常捕获：");
            e.printStackTrace();
            result = null;
        } finally {
            // ===================== 第六阶段：关闭资源 =====================
            System.out.println("\n========== 【排查阶段6：关闭资源】 ==========");
            long closeStart = System.currentTimeMillis();
            // 分项关闭资源，标注状态
            if (reader != null) {
                try {
                    // Closing the reader also closes the wrapped stream; the later is.close()
                    // repeats on an already closed stream, which Closeable allows.
                    reader.close();
                    System.out.println("✅ BufferedReader关闭成功");
                } catch (IOException e) {
                    System.out.println("❌ BufferedReader关闭失败：" + e.getMessage());
                }
            } else {
                System.out.println("ℹ️ BufferedReader为null，无需关闭");
            }

            if (is != null) {
                try {
                    is.close();
                    System.out.println("✅ InputStream关闭成功");
                } catch (IOException e) {
                    System.out.println("❌ InputStream关闭失败：" + e.getMessage());
                }
            } else {
                System.out.println("ℹ️ InputStream为null，无需关闭");
            }

            if (connection != null) {
                // Runs last so the streams are released before the connection is dropped.
                connection.disconnect();
                System.out.println("✅ HttpURLConnection断开成功");
            } else {
                System.out.println("ℹ️ HttpURLConnection为null，无需断开");
            }
            long closeCost = System.currentTimeMillis() - closeStart;
            System.out.println("✅ 资源释放完成，耗时：" + closeCost + "ms");
        }

        // ===================== 第七阶段：结果校验 =====================
        System.out.println("\n========== 【最终结果】 ==========");
        // Three-way summary: null for failure, empty string, or non-empty content.
        System.out.println("返回值：" + (result == null ? "null" : result.isEmpty() ? "空字符串" : "非空字符串"));
        return result;
    }

    /**
     * Unlike doGet, returns the response body for any status or a message string on URL or I/O
     * failure, so a failure text and a server reply are both plain strings; a null body makes
     * getBytes throw a NullPointerException that is not caught here.
     */
    public static String doPost(String url, String body) {
        String result = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        try {
            URL postUrl = new URL(url);
            connection = (HttpURLConnection) postUrl.openConnection();
            connection.setRequestMethod("POST");
            // 1500 * 10 = 15000 ms and 6000 * 10 = 60000 ms, the same limits as doGet.
            connection.setConnectTimeout(1500 * 10);
            connection.setReadTimeout(6000 * 10);
            // Must be set before getOutputStream, which otherwise throws a ProtocolException.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // The body is sent exactly as given, so the caller must supply already URL-encoded
            // form fields.
            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");

            // Getting the output stream opens the connection; the body has to be fully written
            // before getResponseCode completes the request.
            outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes("UTF-8"));
            outputStream.flush();
            int responseCode = connection.getResponseCode();
            System.out.println("请求URL：" + url);
            System.out.println("请求参数：" + body);
            System.out.println("响应码：" + responseCode);
            // Only exactly 200 reads the input stream; another 2xx such as 201 goes to
            // getErrorStream, which can return null and lead to the empty-stream message.
            if (responseCode ==HttpURLConnection.HTTP_OK ){
                inputStream = connection.getInputStream();
            }else {
                inputStream = connection.getErrorStream();
            }
            if (inputStream == null){
                // Returning here still runs the finally block, which closes the output stream and
                // disconnects.
                result = "响应流为空";
                return result;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null){
                sb.append(line);
            }
            result = sb.toString();
            // A non-200 body is logged and still returned as the result.
            if (HttpURLConnection.HTTP_OK != responseCode){
                System.out.println("服务器错误响应：" + result);
            }
        }catch (MalformedURLException e){
            System.out.println("URL格式错误：" + e.getMessage());
            e.printStackTrace();
            // The error text becomes the return value instead of null.
            result = "URL格式错误：" + e.getMessage();
        }catch (IOException e){
            System.out.println("网络/IO异常：" + e.getMessage());
            e.printStackTrace();
            result = "IO异常：" + e.getMessage();
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Disconnecting last, after all streams are closed, mirrors the cleanup order in
            // doGet.
            if (connection != null){
                connection.disconnect();
            }
        }
        return result;
    }

}
