/*
 * Starts a shell, optionally through su, and writes one command line followed by exit into its
 * standard input. It then reads standard output on the calling thread and standard error on a
 * second thread. The two texts and the shell's exit code are gathered into a CommandResult.
 */
package com.ralbezo.core.booklib.utility;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.FutureTask;

/**
 * 执行shell命令
 */
public class ShellUtils {

    /**
     * 执行命令。isRoot为true时通过su执行，否则通过sh执行。
     * 进程无法启动时result为-1，errorMsg为异常信息。
     */
    public static CommandResult execCmd(String command, boolean isRoot) {
        CommandResult commandResult = new CommandResult();
        Process process = null;
        try {
            // The command goes to the shell's stdin instead of being passed as arguments, so
            // pipes, redirects and several commands separated by ";" all work.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            os.writeBytes("\n");
            // Without "exit" the shell would keep waiting for input, and neither the reads nor
            // waitFor below would ever finish.
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            // 标准错误另起线程读取，避免其管道写满后命令阻塞、标准输出读不到结束
            final Process running = process;
            FutureTask<String> error = new FutureTask<String>(() -> readAll(new BufferedReader(new InputStreamReader(running.getErrorStream(), "UTF-8"))));
            new Thread(error).start();
            commandResult.successMsg = readAll(new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8")));
            // get() blocks until the stderr thread has read to end of stream.
            commandResult.errorMsg = error.get();
            // A bare exit makes the shell return the status of its last command, so this is the
            // command's exit code.
            commandResult.result = process.waitFor();
        } catch (Exception e) {
            commandResult.result = -1;
            commandResult.errorMsg = e.toString();
        } finally {
            if (process != null) {
                // destroy runs on both success and failure, so the shell process never outlives
                // this call.
                process.destroy();
            }
        }
        return commandResult;
    }

    private static String readAll(BufferedReader reader) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        // Lines are joined with "\n" and the final line break is dropped; output with no lines
        // gives "".
        while ((line = reader.readLine()) != null) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    /**
     * 命令执行结果：result为退出码，successMsg/errorMsg为标准输出/错误输出
     */
    public static class CommandResult {
        /**
         * The result stays -1 until the exit code is stored, so a failure before waitFor reads as
         * -1.
         */
        public int result = -1;
        public String successMsg;
        public String errorMsg;
    }
}
