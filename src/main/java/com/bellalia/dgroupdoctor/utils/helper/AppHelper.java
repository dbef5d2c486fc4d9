/*
 * Handles a crash report by showing a progress dialog, emailing the report text from a background
 * thread, and then exiting and restarting the app. The mail goes over authenticated SMTP on port
 * 465, with sender credentials read from shared preferences. Whether or not the send succeeds, the
 * thread exits every activity through AppManager and schedules SplashActivity to open one second
 * later with AlarmManager. It then kills the current process.
 */
package com.bellalia.dgroupdoctor.utils.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.bellalia.common.AppManager;
import com.bellalia.common.mail.MailSenderInfo;
import com.bellalia.common.mail.SimpleMailSender;
import com.bellalia.common.utils.CustomProgressDialog;
import com.bellalia.common.utils.Logger;
import com.bellalia.dgroupdoctor.R;
import com.bellalia.dgroupdoctor.ui.SplashActivity;

public class AppHelper {

    public static void sendAppCrashReport(final Context context, final String crashReport) {
        CustomProgressDialog dialog = CustomProgressDialog.createDialog(context);
        dialog.setMessage(context.getString(R.string.app_error_message));
        // The dialog stays on screen until the process is killed at the end of the thread.
        dialog.show();
        Logger.d("CrashReport", "sendAppCrashReport");
        // Mail is sent on a separate thread because Android does not allow network I/O on the main
        // thread.
        new Thread() {
            public void run() {
                try {
                    Logger.d("CrashReport", "send---->前");
                    MailSenderInfo mailInfo = new MailSenderInfo();
                    mailInfo.setMailServerHost("smtp.qq.com");
                    mailInfo.setMailServerPort("465");
                    mailInfo.setValidate(true);
                    // 备案邮箱：发件人邮箱(服务器). The account is not built into the app: it is read
                    // from the app's settings (app_config); until one is set there, the send fails at login.
                    SharedPreferences config = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
                    mailInfo.setUserName(config.getString("crash_mail_user", ""));
                    mailInfo.setPassword(config.getString("crash_mail_password", ""));
                    mailInfo.setFromAddress(config.getString("crash_mail_user", ""));
                    mailInfo.setToAddress("app_error@company.example");//收件人邮箱

                    mailInfo.setSubject("Android App(医生端)运行错误日志报告");
                    mailInfo.setContent(crashReport);
                    SimpleMailSender sms = new SimpleMailSender();
                    sms.sendTextMail(mailInfo);
                    Logger.d("CrashReport", "send---->后");
                } catch (Exception e) {
                    // Failures are only logged, so the exit and restart below run in every case.
                    Log.e("SendMail", e.getMessage(), e);
                }
                AppManager.getAppManager().AppExit(context);
                Intent intent = new Intent(context, SplashActivity.class);
                PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Example: if the wall clock reads T ms now, the alarm fires at T + 1000, about a
                // second after the process dies, and launches SplashActivity in a new process.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用

                //关闭当前应用
                android.os.Process.killProcess(android.os.Process.myPid());
            };
        }.start();
    }
}
