/*
 * Fetches a URL's body over HttpURLConnection as a step-by-step diagnostic, printing every stage
 * to standard output: argument check, URL parsing with a separate DNS lookup, connection setup
 * with fixed headers and timeouts, connect and response code, then reading either the success
 * stream or the error stream as UTF-8. Each detected failure returns null straight from inside the
 * try block, so the finally block still closes the reader, stream and connection, but the closing
 * result report is printed only when the try block runs to its end or an exception is caught.
 */
package app.netcheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * URL内容读取诊断器
 * 核心目标：精准捕获「为什么读不到内容」的每一个环节问题
 */
public abstract class UrlProbe {
    /**
     * Returns the body with line terminators removed, or null on any failure before the body is
     * fully read; a non-2xx reply with an error body returns that error body, not null.
     */
    public static String fetchContent(String strUrl) {
        // ========== 出口1：参数直接非法，极端场景 ==========
        System.out.println("========== 【排查阶段1：参数校验】 ==========");
        // A whitespace-only argument counts as empty, but the untrimmed string is what gets parsed
        // afterwards.
        if (strUrl == null || strUrl.trim().isEmpty()) {
            System.out.println("❌ 致命错误：传入的URL为空！");
            return null;
        }
        System.out.println("✅ URL参数非空：" + strUrl);

        // ========== URL格式可疑：仅警告，继续执行 ==========
        if (!strUrl.startsWith("http://") && !strUrl.startsWith("https://")) {
            System.out.println("⚠️ 警告：URL未以http/https开头，可能格式错误：" + strUrl);
        }

        URL url = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        // Assigned only after the whole stream is read, so any exception thrown earlier leaves the
        // result null.
        String content = null; // 初始化为null，读取未完成时返回null

        try {
            // ========== 阶段2：URL对象创建 ==========
            System.out.println("\n========== 【排查阶段2：创建URL对象 & DNS解析】 ==========");
            long startUrl = System.currentTimeMillis();
            url = new URL(strUrl);
            long urlTime = System.currentTimeMillis() - startUrl;
            System.out.println("✅ URL对象创建成功，耗时：" + urlTime + "ms");
            System.out.println("  - 协议：" + url.getProtocol());
            System.out.println("  - 主机：" + url.getHost());
            System.out.println("  - 端口：" + (url.getPort() == -1 ? url.getDefaultPort() : url.getPort()));
            System.out.println("  - 路径：" + url.getPath());
            System.out.println("  - 参数：" + url.getQuery());

            // 尝试DNS解析，确认域名能通
            try {
                // This lookup is separate from the connection's own resolution and acts only as a
                // precheck: failure returns before any connection object exists.
                InetAddress[] addresses = InetAddress.getAllByName(url.getHost());
                System.out.println("✅ DNS解析成功，IP列表：");
                for (InetAddress addr : addresses) {
                    System.out.println("  - " + addr.getHostAddress());
                }
            } catch (UnknownHostException e) {
                System.out.println("❌ DNS解析失败：域名不存在/网络不通！");
                e.printStackTrace();
                return null;
            }

            // ========== 阶段3：开启连接 & 配置请求头 ==========
            System.out.println("\n========== 【排查阶段3：打开连接 & 配置参数】 ==========");
            long startConn = System.currentTimeMillis();
            // openConnection only builds the object; no network traffic happens until connect.
            conn = (HttpURLConnection) url.openConnection();
            long connTime = System.currentTimeMillis() - startConn;
            System.out.println("✅ 连接对象创建成功，耗时：" + connTime + "ms");

            // The method, headers and timeouts must all be set before connecting, since
            // HttpURLConnection rejects these changes on an open connection.
            conn.setRequestMethod("GET");
            // 设置请求头
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // 设置超时
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(false);

            // 打印所有请求头，确认配置
            System.out.println("✅ 请求头配置完成，所有请求头：");
            // Must run before connect, because getRequestProperties throws IllegalStateException
            // once the connection is open.
            conn.getRequestProperties().forEach((key, value) -> {
                System.out.println("  - " + key + ": " + value);
            });

            // ========== 阶段4：发送请求 & 获取响应 ==========
            System.out.println("\n========== 【排查阶段4：发送请求 & 获取响应】 ==========");
            long startSend = System.currentTimeMillis();
            try {
                conn.connect();
                long sendTime = System.currentTimeMillis() - startSend;
                System.out.println("✅ connect()调用完成，耗时：" + sendTime + "ms");
            } catch (IOException e) {
                System.out.println("❌ connect()失败：无法建立连接（网络不通/服务器拒绝）！");
                e.printStackTrace();
                return null;
            }

            // 获取响应码
            int retCode;
            try {
                // Reading the status also sends the request and waits for the response headers, so
                // an IOException here can be a timeout or a dropped connection.
                retCode = conn.getResponseCode();
            } catch (IOException e) {
                System.out.println("❌ 获取响应码失败：连接已断开/服务器无响应！");
                e.printStackTrace();
                // getResponseMessage can fail for the same reason, hence its own catch so the
                // early return is still reached.
                try {
                    System.out.println("  - 响应消息：" + conn.getResponseMessage());
                } catch (IOException e1) {
                    System.out.println("  - 无法获取响应消息：" + e1.getMessage());
                }
                return null;
            }
            System.out.println("✅ 响应码获取成功：" + retCode);
            System.out.println("  - 响应消息：" + conn.getResponseMessage());
            // Prints -1 when the server sends no Content-Length, for example with chunked
            // transfer.
            System.out.println("  - 响应内容长度：" + conn.getContentLength());
            System.out.println("  - 响应编码：" + conn.getContentEncoding());
            System.out.println("  - 响应类型：" + conn.getContentType());

            // ========== 阶段5：读取流 ==========
            System.out.println("\n========== 【排查阶段5：读取响应流】 ==========");

            // 正常响应：读取输入流
            if (retCode >= 200 && retCode < 300) {
                inputStream = conn.getInputStream();
                System.out.println("✅ 响应码正常（2xx），读取输入流");
            } else {
                // 异常响应，读取错误流
                inputStream = conn.getErrorStream();
                System.out.println("⚠️ 响应码异常（非2xx），读取错误流");
            }

            // 检查输入流是否为null（服务器无返回数据）
            if (inputStream == null) {
                System.out.println("❌ 输入流为null：服务器未返回任何数据！");
                return null;
            }

            // 读取内容，各行直接拼接
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            StringBuffer result = new StringBuffer();
            String line;
            long startRead = System.currentTimeMillis();
            int lineNum = 0;

            // readLine strips each terminator, so a body "a\nb" gives two lines and a 2-character
            // result "ab".
            while ((line = reader.readLine()) != null) {
                lineNum++;
                System.out.println("  读取第" + lineNum + "行：" + line);
                result.append(line);
            }

            long readTime = System.currentTimeMillis() - startRead;
            System.out.println("✅ 流读取完成，耗时：" + readTime + "ms");
            System.out.println("  - 总行数：" + lineNum);
            System.out.println("  - 总长度：" + result.length() + "字符");
            content = result.toString();
            if (content.isEmpty()) {
                System.out.println("⚠️ 警告：读取到的内容为空字符串！");
            } else {
                // A 500-character body prints its first 200 characters followed by "...".
                System.out.println("✅ 最终结果（前200字符）：" + (content.length() > 200 ? content.substring(0, 200) + "..." : content));
            }

        } catch (Exception e) {
            // 捕获所有异常，定位具体问题
            System.out.println("\n❌ 全局异常捕获：");
            // Any exception lands here, including a malformed URL, a failed cast or a read error
            // mid-stream; content then stays null.
            e.printStackTrace();
        } finally {
            // ========== 阶段6：关闭资源 ==========
            System.out.println("\n========== 【排查阶段6：关闭资源】 ==========");
            long startClose = System.currentTimeMillis();

            // 关闭BufferedReader
            if (reader != null) {
                // Closing the reader also closes the wrapped InputStreamReader and stream, so the
                // stream close below normally has no further effect.
                try {
                    reader.close();
                    System.out.println("✅ BufferedReader关闭成功");
                } catch (IOException e) {
                    System.out.println("❌ BufferedReader关闭失败：" + e.getMessage());
                }
            } else {
                System.out.println("ℹ️ BufferedReader为null，无需关闭");
            }

            // 关闭InputStream
            if (inputStream != null) {
                try {
                    inputStream.close();
                    System.out.println("✅ InputStream关闭成功");
                } catch (IOException e) {
                    System.out.println("❌ InputStream关闭失败：" + e.getMessage());
                }
            } else {
                System.out.println("ℹ️ InputStream为null，无需关闭");
            }

            // 断开连接
            if (conn != null) {
                // disconnect may close the underlying socket instead of leaving it for reuse
                // despite the Keep-Alive header.
                conn.disconnect();
                System.out.println("✅ HttpURLConnection断开成功");
            } else {
                System.out.println("ℹ️ HttpURLConnection为null，无需断开");
            }

            long closeTime = System.currentTimeMillis() - startClose;
            System.out.println("✅ 资源释放完成，耗时：" + closeTime + "ms");
        }

        // ========== 出口3：最终返回 ==========
        System.out.println("\n========== 【最终结果】 ==========");
        // Labels the three outcomes: null for a failure, an empty string for an empty body,
        // otherwise non-empty.
        String finalRes = content == null ? "null" : (content.isEmpty() ? "空字符串" : "非空字符串");
        System.out.println("返回值：" + finalRes);
        return content;
    }
}
