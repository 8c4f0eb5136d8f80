/*
 * Runs an Android Service that receives server-pushed MQTT messages and shows them as marquees,
 * floating-ball red dots or blocking alert dialogs. The static subscribe(uid, token) asks the
 * server for broker settings. On an ok reply of type mqtt it stores host, port, credentials,
 * client id, topics and QoS in static fields through init, then calls startService. onStartCommand
 * runs startConnect, which builds the client and connects only if those fields are filled, so init
 * must come first. A successful connect subscribes every topic, and messageArrived dispatches each
 * JSON message by its type; failed connects and lost connections reconnect until stopService sets
 * isStopMqttService.
 */
package com.belvanix.migamesdk.subscribe;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import com.belvanix.migamesdk.bean.result.ResultSubscribe.ResultSubscribeBody;
import com.belvanix.migamesdk.bean.result.ResultSubscribe.ResultSubscribePayloadTopics;
import com.belvanix.migamesdk.common.BelvaNixHandler;
import com.belvanix.migamesdk.config.AppConfig;
import com.belvanix.migamesdk.init.WebGameActivity;
import com.belvanix.migamesdk.subscribe.Marquee.MarqueeFrameView;
import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import com.belvanix.migamesdk.subscribe.MqttMessage.MqttMessageBody;
import com.belvanix.migamesdk.subscribe.MqttMessage.MqttMessageButtons;
import com.belvanix.migamesdk.utils.JsonUtils;
import com.belvanix.migamesdk.utils.LogUtils;
import com.belvanix.migamesdk.utils.NetworkUtils;
import com.belvanix.migamesdk.utils.SdkRequestBuilder;
import com.belvanix.migamesdk.utils.HttpClient;
import com.belvanix.migamesdk.utils.SpUtils;
import com.belvanix.migamesdk.utils.ToastUtils;
import com.belvanix.migamesdk.utils.ResourceUtils;
import com.belvanix.migamesdk.view.CustomMyDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * mq服务
 */

public class MqttServiceUtils extends Service {

    /**
     * ip地址
     */
    private static String HOST = "";
    /**
     * 端口
     */
    private static String PORT = "";
    /**
     * 用户名
     */
    private static String USERNAME = "";
    /**
     * 密码
     */
    private static String PASSWORD = "";
    /**
     * 发布的话题
     */
    private static String[] PUBLISH_TOPIC = new String[0];
    /**
     * 订阅的主题
     */
    static String[] RESPONSE_TOPIC = new String[0];
    /**
     * 客户端id
     */
    private static String CLIENTID = "";
    /**
     * qos
     */
    static int[] QOS = new int[0];
    /**
     * Static so the static publish method can reach the instance created in startConnect; the lint
     * warning is suppressed because the client is built with this service as its Context. It stays
     * null until startConnect builds it.
     */
    @SuppressLint("StaticFieldLeak")
    public static MqttAndroidClient mqttAndroidClient = null;
    /**
     * Built once per startConnect and reused by every reconnect attempt, so settings changed later
     * by init take effect only after the next start command.
     */
    private MqttConnectOptions mMqttConnectOptions;

    /**
     * Holds the single alert dialog, so a newer alert can find and dismiss the one on screen.
     */
    private CustomMyDialog mDialog;
    /**
     * Created on the first startService and reused, so stopService stops the same Intent; it stays
     * null if the service was never started.
     */
    public static Intent mqttIntent;
    /**
     * True after stopService and false after startService; the connect-failure and connection-lost
     * paths check it before reconnecting.
     */
    public static boolean isStopMqttService = false;

    /**
     * Counts consecutive offline checks in isConnectIsNomarl; reset to 0 when the network is up or
     * after the third miss.
     */
    private int getNetworkStatusTimes = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started and stopped.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command, including a repeat startService on a running service, goes through
        // startConnect and builds a new client when the settings are filled.
        startConnect();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        /**关闭mqtt连接**/
        try {
            // Disconnect is tried only when a client exists and is connected; a failure is printed
            // and teardown continues.
            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                mqttAndroidClient.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        // Resources are released whenever a client exists, whether or not it was connected.
        if (mqttAndroidClient != null) {
            mqttAndroidClient.unregisterResources();
        }

        super.onDestroy();
    }


    /**
     * 初始化连接参数
     *
     * @param host     ip地址
     * @param port     端口
     * @param username 用户名
     * @param password 秘密
     * @param clientid 客户端id
     * @param topic    订阅的主题
     * @param qos      qos
     */
    private static void init(String host, String port, String username, String password, String clientid, String[] topic, int[] qos) {
        // Overwrites all settings at once; topic and qos keep the arrays passed in, paired by
        // index as subscribe builds them.
        HOST = host;
        PORT = port;
        USERNAME = username;
        PASSWORD = password;
        CLIENTID = clientid;
        RESPONSE_TOPIC = topic;
        QOS = qos;
    }


    /**
     * 上报消息
     *
     * @param str 上报内容 json数据
     */
    public static void publish(String str) {
        // Sends only when a publish topic exists, using the first topic with the first QoS entry
        // and retained set to false, so QOS must hold at least one entry and the client must
        // already exist.
        if (PUBLISH_TOPIC.length > 0) {
            String topic = PUBLISH_TOPIC[0];
            Integer qos = QOS[0];
            Boolean retained = false;
            try {
                mqttAndroidClient.publish(topic, str.getBytes(), qos, retained);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by every connect call. Success subscribes all topics, each with the QoS at the same
     * index; this is needed on every connect because the clean session drops subscriptions made on
     * earlier connections.
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            LogUtils.log("Mqtt connection successful ");
            try {
                mqttAndroidClient.subscribe(RESPONSE_TOPIC, QOS);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();

            // Retries after 2000 ms rather than at once; doClientConnection then skips the attempt
            // if the client is already connected or the device is offline.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isStopMqttService) {
                        doClientConnection();
                    }
                }
            }, 2000);
        }
    };

    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            LogUtils.log("连接断开 ");
            // Reconnects immediately on loss unless stopped, reusing the options from
            // startConnect.
            if (!isStopMqttService) {
                doClientConnection();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            LogUtils.log("收到消息： " + new String(message.getPayload(), "UTF-8"));
            // The payload is decoded as UTF-8 twice, once for the log line and once for parsing
            // into MqttMessageBody. A null result drops the message, and a type that matches no
            // case does nothing.
            MqttMessageBody mqttMessageBody = JsonUtils.fromJson(new String(message.getPayload(), "UTF-8"), MqttMessageBody.class);
            if (mqttMessageBody != null) {
                switch (mqttMessageBody.getType()) {
                    // Each field defaults to an empty string when absent, so the marquee always
                    // receives non-null values. For a message with only type marquee and message
                    // Hi, msg is Hi, every other string is empty and click is false.
                    case "marquee":
                        //跑马灯
                        String speed = "";
                        String count = "";
                        String position = "";
                        String direction = "";
                        String textColor = "";
                        String bgColor = "";
                        String alpha = "";
                        String size = "";
                        boolean click = false;
                        String clickUrl = "";
                        String msg = "";

                        if (mqttMessageBody.getSpeed() != null) {
                            speed = mqttMessageBody.getSpeed();
                        }
                        if (mqttMessageBody.getCount() != null) {
                            count = mqttMessageBody.getCount();
                        }
                        if (mqttMessageBody.getPosition() != null) {
                            position = mqttMessageBody.getPosition();
                        }
                        if (mqttMessageBody.getDirection() != null) {
                            direction = mqttMessageBody.getDirection();
                        }

                        // Style, text, font and background are each checked for null, level by
                        // level, before their leaves are read.
                        if (mqttMessageBody.getStyle() != null) {

                            if (mqttMessageBody.getStyle().getText() != null) {
                                if (mqttMessageBody.getStyle().getText().getColor() != null) {
                                    textColor = mqttMessageBody.getStyle().getText().getColor();
                                }

                                if (mqttMessageBody.getStyle().getText().getFont() != null) {
                                    if (mqttMessageBody.getStyle().getText().getFont().getSize() != null) {
                                        size = mqttMessageBody.getStyle().getText().getFont().getSize();
                                    }
                                }

                            }

                            if (mqttMessageBody.getStyle().getBackground() != null) {
                                if (mqttMessageBody.getStyle().getBackground().getColor() != null) {
                                    bgColor = mqttMessageBody.getStyle().getBackground().getColor();
                                }

                                if (mqttMessageBody.getStyle().getBackground().getAlpha() != null) {
                                    alpha = mqttMessageBody.getStyle().getBackground().getAlpha();
                                }
                            }

                        }

                        if (mqttMessageBody.getClick() != null) {
                            if (mqttMessageBody.getClick().getAction() != null) {
                                // Only the exact action jump makes the marquee clickable; any
                                // other action leaves click false, while the URL is still passed
                                // on.
                                if (mqttMessageBody.getClick().getAction().equals("jump")) {
                                    click = true;
                                }
                            }

                            if (mqttMessageBody.getClick().getUrl() != null) {
                                clickUrl = mqttMessageBody.getClick().getUrl();
                            }
                        }


                        if (mqttMessageBody.getMessage() != null) {
                            msg = mqttMessageBody.getMessage();
                        }

                        //加载跑马灯
                        MarqueeFrameView.get().add(
                                ResourceUtils.getContext(),
                                speed,
                                count,
                                position,
                                direction,
                                textColor,
                                bgColor,
                                alpha,
                                size,
                                click,
                                clickUrl,
                                msg);
                        break;
                    // The action value goes to the floating ball unchanged, with no null check.
                    case "red_dot":
                        //悬浮球红点
                        BelvaNixHandler.showBallMessage(mqttMessageBody.getAction());
                        break;
                    case "alert":
                        //弹窗
                        if (mqttMessageBody.getButtons() != null) {
                            List<MqttMessageButtons> mqttMessageButtons = mqttMessageBody.getButtons();
                            // An alert needs a non-empty buttons list; numberBtn is the full list
                            // size, including buttons that fill no label slot.
                            int numberBtn = mqttMessageButtons.size();

                            if (numberBtn > 0) {
                                String btnOneAction = "";
                                String btnTwoAction = "";
                                String btnThreeAction = "";

                                String btnOneLabel = "";
                                String btnTwoLabel = "";
                                String btnThreeLabel = "";

                                // Labels and actions each fill the first empty slot of three, in
                                // list order and independently of each other. Buttons [{no label,
                                // action close}, {label OK, action exit}] give label one OK,
                                // action one close and action two exit. Once all three slots of a
                                // kind are filled, later values of that kind are ignored.
                                for (MqttMessageButtons bean : mqttMessageButtons) {
                                    if (bean.getLabel() != null) {
                                        if (TextUtils.isEmpty(btnOneLabel)) {
                                            btnOneLabel = bean.getLabel();
                                        } else if (TextUtils.isEmpty(btnTwoLabel)) {
                                            btnTwoLabel = bean.getLabel();
                                        } else if (TextUtils.isEmpty(btnThreeLabel)) {
                                            btnThreeLabel = bean.getLabel();
                                        }
                                    }

                                    if (bean.getClick() != null) {
                                        if (bean.getClick().getAction() != null) {
                                            if (TextUtils.isEmpty(btnOneAction)) {
                                                btnOneAction = bean.getClick().getAction();
                                            } else if (TextUtils.isEmpty(btnTwoAction)) {
                                                btnTwoAction = bean.getClick().getAction();
                                            } else if (TextUtils.isEmpty(btnThreeAction)) {
                                                btnThreeAction = bean.getClick().getAction();
                                            }
                                        }

                                        // Any button's click URL overwrites
                                        // AppConfig.trampolineUrl while the list is parsed, before
                                        // any click, so the last button carrying a URL wins.
                                        if (bean.getClick().getUrl() != null) {
                                            AppConfig.trampolineUrl = bean.getClick().getUrl();
                                        }
                                    }
                                }

                                String title = mqttMessageBody.getTitle();

                                String desc = mqttMessageBody.getMessage();


                                //弹窗
                                if (BelvaNixHandler.currentActivity != null) {
                                    // Reached only when a current activity exists, otherwise the
                                    // alert is dropped; an alert still showing is dismissed so
                                    // that only one is on screen.
                                    if (mDialog != null && mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    // Final copies let the anonymous click listeners capture the
                                    // actions.
                                    final String finalBtnOneAction = btnOneAction;
                                    final String finalBtnTwoAction = btnTwoAction;
                                    final String finalBtnThreeAction = btnThreeAction;
                                    mDialog = new CustomMyDialog(
                                            numberBtn,
                                            BelvaNixHandler.currentActivity,
                                            title,
                                            desc,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    btnAction(finalBtnOneAction);
                                                    // mDialog is read when the button is clicked, so it
                                                    // refers to whichever alert is current at that
                                                    // moment.
                                                    mDialog.dismiss();
                                                }
                                            },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    btnAction(finalBtnTwoAction);
                                                    mDialog.dismiss();
                                                }
                                            },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    btnAction(finalBtnThreeAction);
                                                    mDialog.dismiss();
                                                }
                                            },
                                            btnOneLabel,
                                            btnTwoLabel,
                                            btnThreeLabel
                                    );
                                    mDialog.setCanotBackPress();
                                    // Outside taps cannot cancel the dialog.
                                    mDialog.setCanceledOnTouchOutside(false);
                                    mDialog.show();
                                }
                            }
                        }
                        break;
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    /**
     * Actions come from the alert slots, which start as empty strings, so action is never null
     * here. close, empty and unknown actions do nothing, and the caller's dismiss closes the
     * dialog.
     */
    private void btnAction(String action) {
        switch (action) {
            case "close":
                break;
            // exit removes the floating ball before killing the app's own process, so nothing
            // after killProcess runs.
            case "exit":
                //退出
                BelvaNixHandler.destroyFloatBall();
                Process.killProcess(Process.myPid());
                break;
            case "jump":
                //跳转网页
                BelvaNixHandler.destroyFloatBall();
                Intent webgame = new Intent(MqttServiceUtils.this, WebGameActivity.class);
                // A Service is not an Activity context, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                webgame.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(webgame);
                break;
            default:
                break;
        }
    }


    /**
     * 开始连接mq
     */
    private void startConnect() {

        LogUtils.log(HOST + "   " + PORT + "      " + USERNAME + "   " + RESPONSE_TOPIC + "   " + CLIENTID + "   " + QOS);


        // All five strings must be non-empty, or nothing is built and the started service stays
        // idle; topics are not checked here.
        if (!TextUtils.isEmpty(HOST) && !TextUtils.isEmpty(PORT) && !TextUtils.isEmpty(USERNAME)
                && !TextUtils.isEmpty(PASSWORD) && !TextUtils.isEmpty(CLIENTID)) {
            String uri = "tcp://" + HOST + ":" + PORT;
            /**第二部，创建mqttAndroidClient对象**/
            mqttAndroidClient = new MqttAndroidClient(this, uri, CLIENTID);


            /**第三步设置客拎的回掉方法**/
            mqttAndroidClient.setCallback(mqttCallback);

            /**
             * 第四步**设置mqtt属性
             */
            mMqttConnectOptions = new MqttConnectOptions();
            //**在重新启动和重新连接时记住状态。如果设置为false，则在客户机和服务器重新启动时使用持久会话**//
            mMqttConnectOptions.setCleanSession(true);
            // 设置超时时间，单位：秒
            mMqttConnectOptions.setConnectionTimeout(10);
            // 心跳包发送间隔，单位：秒
            mMqttConnectOptions.setKeepAliveInterval(20);
            // 设置用户名
            mMqttConnectOptions.setUserName(USERNAME);
            // 设置密码
            mMqttConnectOptions.setPassword(PASSWORD.toCharArray());
            /**连接mqtt服务**/
            doClientConnection();
        }


    }

    /**
     * 开启连接
     */
    private void doClientConnection() {
        // Needs startConnect to have built the client. Connects only when not already connected
        // and the network check passes; when offline, that check schedules its own retry.
        if (!mqttAndroidClient.isConnected() && isConnectIsNomarl()) {
            try {
                mqttAndroidClient.connect(mMqttConnectOptions, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }

        }
    }

    private void setConfig(ResultSubscribeBody resultSubscribeBody) {
    }


    /**
     * Returns true only when the network is available. Offline calls count up: the first and
     * second schedule doClientConnection again after 3000 ms, and the third logs, resets the count
     * and stops. An outage therefore gives three checks over about six seconds, and every offline
     * call returns false.
     */
    private boolean isConnectIsNomarl() {
        if (NetworkUtils.isNetworkAvailable()) {
            getNetworkStatusTimes = 0;
            return true;
        } else {
            getNetworkStatusTimes += 1;
            if (getNetworkStatusTimes >= 3) {
                LogUtils.log("Mqtt Network connection failed");
                getNetworkStatusTimes = 0;
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("Mqtt Network state is not available:重试" + getNetworkStatusTimes + "次");
                        doClientConnection();
                    }
                }, 3000);
            }
        }

        return false;
    }


    /**
     * 获取订阅web信息
     */
    public static void subscribe(String uid, String token) {
        // The two empty branches act only as a guard: the request is sent when either
        // AppConfig.urlSubscribe or the stored BaseUrlSubscribe value is non-empty, and skipped
        // when both are empty.
        if (!TextUtils.isEmpty(AppConfig.urlSubscribe)) {

        } else if (!TextUtils.isEmpty(SpUtils.getInstance().getString("BaseUrlSubscribe"))) {
        } else {
            return;
        }
        HttpClient.getInstance()
                .subscribe(SdkRequestBuilder.getInstance().subscribeJson(uid, token), new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // string() consumes the body, so it is read once and parsed from that
                            // copy.
                            ResultSubscribeBody resultSubscribeBody = JsonUtils.fromJson(value.string(), ResultSubscribeBody.class);
                            if (resultSubscribeBody != null) {
                                // Only an ok status with a payload of type mqtt configures the
                                // service. Other replies are ignored silently, while a null parse
                                // result shows the network error toast.
                                if (resultSubscribeBody.getStatus().equals("ok") && resultSubscribeBody.getPayload() != null
                                        && resultSubscribeBody.getPayload().getType() != null &&
                                        resultSubscribeBody.getPayload().getType().equals("mqtt")) {
                                    String ip = resultSubscribeBody.getPayload().getIp();
                                    String port = resultSubscribeBody.getPayload().getPort();
                                    String username = resultSubscribeBody.getPayload().getUsername();
                                    String password = resultSubscribeBody.getPayload().getPassword();
                                    String client_id = resultSubscribeBody.getPayload().getClient_id();

                                    // The service starts only when a topics list is present; an
                                    // empty list still starts it with no subscriptions.
                                    if (resultSubscribeBody.getPayload().getTopics() != null) {
                                        List<ResultSubscribePayloadTopics> listTopics = resultSubscribeBody.getPayload().getTopics();
                                        String[] topics = new String[listTopics.size()];
                                        int[] qos = new int[listTopics.size()];

                                        for (int i = 0; i < listTopics.size(); i++) {
                                            topics[i] = listTopics.get(i).getTopic();
                                            // qos arrives as text. A value such as 1 parses to 1,
                                            // while a non-numeric one throws and is caught below,
                                            // which prints a stack trace and skips init and
                                            // startService.
                                            qos[i] = Integer.parseInt( listTopics.get(i).getQos());
                                        }

                                        init(
                                                ip,
                                                port,
                                                username,
                                                password,
                                                client_id,
                                                topics,
                                                qos
                                        );
                                        // Runs after init so that onStartCommand finds the static
                                        // settings filled.
                                        startService();
                                    }

                                }
                            } else {
                                ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("wy_net_work_error", "string")));
                            }
                        } catch (Exception ex)

                        {
                            // Any exception during parsing, including one from a null status, ends
                            // here with no toast.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request errors show the same network error toast as a null parse result.
                        ToastUtils.show(ResourceUtils.getString(ResourceUtils.getResourceId("wy_net_work_error", "string")));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void startService() {
        // Clears the stop flag first so the reconnect paths work again after an earlier
        // stopService.
        isStopMqttService = false;

        if (mqttIntent == null) {
            mqttIntent = new Intent(ResourceUtils.getContext(), MqttServiceUtils.class);
        }
        // On a running service this triggers onStartCommand again, which repeats startConnect.
        ResourceUtils.getContext().startService(mqttIntent);

    }

    public static void stopService() {
        // Set before stopping so that the 2000 ms retry and connectionLost see it; if the service
        // was never started, the Intent is null and only the flag changes.
        isStopMqttService = true;
        if (mqttIntent != null) {
            ResourceUtils.getContext().stopService(mqttIntent);
        }
    }
}
