/*
 * Manages one static Pusher client that receives lead notifications on a private channel and
 * republishes them as app events. init must run first: it builds the client once, with an HTTP
 * authorizer aimed at the API's auth endpoint and a host whose cluster comes from a string
 * resource. connect and subscribe do nothing while the client is null. subscribe joins the channel
 * named by a signed prefix plus the static channelSuffix, and turns each appLeadEvent payload into
 * counter and callback events. Authentication failures trigger a resubscribe on a new thread after
 * a three-second wait, limited by the shared retryCount.
 */
package app.pusher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import n.a.b.pusher.event.EventCallback;
import n.a.b.pusher.event.EventCounter;
import n.a.b.pusher.body.PusherBody;

import com.google.gson.Gson;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;

import in.co.weddings.empresas.R;

import java.util.HashMap;

import net.wellavik.empresas.cpp.KaluesProvider;

import shared.core.common.util.AppUtils;

public class PusherManager {

    ////////////////////////////////
    // Vars
    ////////////////////////////////

    public static Integer retryCount;
    /**
     * Created once by init and read by connect, subscribe and the listeners; init skips building
     * while this is non-null.
     */
    public static Pusher pusher;
    /**
     * Read when subscribe runs and appended to the signed prefix to form the channel id, so it has
     * to be set before subscribe is called.
     */
    public static String channelSuffix;

    ////////////////////////////////
    // Lifecycle
    ////////////////////////////////

    public static void init(Context context) {

        // Singleton
        if (pusher == null) {

            //Endpoint
            String baseUrl = AppUtils.getBaseUrl(context);
            String pusherUrlAuthEndPoint = KaluesProvider.INSTANCE.pusherEndPoint();
            // The auth URL is the base URL, the version 1.2 and the provider's path joined as
            // plain strings, with no separator added between 1.2 and the path.
            String endPoint = baseUrl + "1.2" + pusherUrlAuthEndPoint;

            Log.d("PUSHER_VENDORS", "INIT -> endPoint: " + endPoint);

            // The authorizer sends the private-channel authorization request to endPoint with
            // these headers, which carry the same Basic credential literal the REST client uses.
            HttpAuthorizer options = new HttpAuthorizer(endPoint);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP));
            options.setHeaders(headers);

            //Operacion para obtener la cloud del pusher que estará en un recurso en el strings.xml
            String pusherCloud = context.getString(R.string.pusher_cluster);

            //Preparamos las options de pusher
            PusherOptions pusherOptions = new PusherOptions();

            // With encryption off the client connects over plain ws on the port 80 set below; the
            // wss port 443 applies only when encryption is on.
            pusherOptions.setEncrypted(false);

            //Zona donde está el servicio de pusher (la cloud que ponemos entre ws- y .pusher.com del host).
            pusherOptions.setHost("ws-" + pusherCloud + ".pusher.com");
            pusherOptions.setWsPort(80);
            pusherOptions.setWssPort(443);

            //Setamos condiciones de autenticacion del usuario
            pusherOptions.setAuthorizer(options);

            //Código DRY para averiguar si el server de servicios es PRE o PRD
            boolean api = TextUtils.equals("api", "api");
            // Both comparisons use literals, so api is true and the ternary below takes the
            // production key with the iN argument.
            boolean gpapi = TextUtils.equals("gpapi", "api");

            //Obtención de la App Key de pusher
            String pusherKey = api || gpapi ? KaluesProvider.INSTANCE.pusherPrdKey("iN") : KaluesProvider.INSTANCE.pusherPreKey("iN");

            //Creamos la instancia de pusher
            pusher = new Pusher(pusherKey, pusherOptions);
        }
    }

    ////////////////////////////////
    // Business
    ////////////////////////////////

    public static void retrySubscribe() {

        // This runs on the thread started from onAuthenticationFailure, so the three-second sleep
        // blocks only that thread; an interruption is printed and the retry still goes ahead.
        try {
            //Wait
            Thread.sleep(3000L);

        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

        //Retry
        subscribe();
    }

    public static void subscribe() {

        if (pusher != null) {

            //Obtenemos los datos del canal
            String pusherChannelPrefix = KaluesProvider.INSTANCE.pusherChannelSignedPrefix();
            String channelId = pusherChannelPrefix + channelSuffix;
            Log.d("PUSHER_VENDORS", "INIT -> channelId: " + channelId);

            PrivateChannel channel = pusher.getPrivateChannel(channelId);

            // A channel that is already subscribed is left as it is, so repeated calls do not add
            // more listeners.
            if (channel != null && channel.isSubscribed()) {
                Log.d("PUSHER_VENDORS", "SUBSCRIBING -> Already subscribed");

            } else {
                // Otherwise any earlier entry for this channel id is removed first, so that
                // subscribePrivate can register it again, for example on a retry after failed
                // authentication.
                pusher.unsubscribe(channelId);

                //Callback para los eventos del canal
                PrivateChannelEventListener callback = new PrivateChannelEventListener() {
                    @Override
                    public void onAuthenticationFailure(String error, Exception ex) {

                        Log.e("PUSHER_VENDORS", "SUBSCRIBING -> error = " + error);

                        try {
                            // Retries continue while the shared count is 3 or less: each failure
                            // adds one and starts a new thread that waits and calls subscribe
                            // again. Once the count passes 3 the failure is only logged. Any
                            // exception in this block is caught and printed.
                            if (retryCount <= 3) {
                                Log.e("PUSHER_VENDORS", "SUBSCRIBING -> There was an error. Retrying subscription " + retryCount);
                                retryCount++;
                                new Thread(PusherManager::retrySubscribe).start();

                            } else {
                                Log.e("PUSHER_VENDORS", "SUBSCRIBING -> Unrecoverable error. Reached maximum retries!");
                            }

                        } catch (Throwable ignored) {
                            ignored.printStackTrace();
                        }
                    }

                    @Override
                    public void onSubscriptionSucceeded(String successMessage) {
                        Log.d("PUSHER_VENDORS", "SUBSCRIBING -> OK = " + successMessage);
                    }

                    @Override
                    public void onEvent(String channelName, String eventName, String data) {

                        Log.d("PUSHER_VENDORS", "---------------------------------------");
                        Log.d("PUSHER_VENDORS", "*** Pusher Event...");
                        Log.d("PUSHER_VENDORS", "---------------------------------------");
                        Log.d("PUSHER_VENDORS", "EVENT -> channelName = " + channelName);
                        Log.d("PUSHER_VENDORS", "EVENT -> eventName = " + eventName);
                        Log.d("PUSHER_VENDORS", "EVENT -> data = " + data);

                        if ("appLeadEvent".equals(eventName)) {
                            // Gson maps the JSON payload onto PusherBody. A parse failure, or an
                            // empty payload that gives a null body, ends in the outer catch and is
                            // logged.
                            try {
                                //Creación del objeto
                                final PusherBody pusherBody = new Gson().fromJson(data, PusherBody.class);
                                Log.d("PUSHER_VENDORS", "EVENT -> *** eventType = " + pusherBody.eventType);
                                Log.d("PUSHER_VENDORS", "EVENT -> " + pusherBody.toString());

                                // The counter and callback posts are in separate try blocks, so a
                                // counter string that Integer.valueOf rejects does not stop the
                                // callback event. For example, counter "5" posts EventCounter(5,
                                // idLead).
                                try {
                                    //Contador y nuevo lead recibido
                                    int counter = Integer.valueOf(pusherBody.counter);
                                    AppUtils.postEvent(new EventCounter(counter, pusherBody.getIdLead()));

                                } catch (Throwable ignored) {
                                    ignored.printStackTrace();
                                }

                                try {
                                    //Callback recibido en el evento
                                    if (!TextUtils.isEmpty(pusherBody.getCallback())) {
                                        // Posted only when the payload carries a non-empty
                                        // callback, paired with the same lead id.
                                        AppUtils.postEvent(new EventCallback(pusherBody.getCallback(), pusherBody.getIdLead()));
                                    }

                                } catch (Throwable ignored) {
                                    ignored.printStackTrace();
                                }

                            } catch (Throwable t) {
                                Log.e("PUSHER_VENDORS", "EVENT -> handleMessagingEvent: " + t.getLocalizedMessage());
                            }
                        } else {
                            // Events with any other name are only logged as a warning.
                            Log.w("PUSHER_VENDORS", "EVENT -> handleMessagingEvent: 'update' != '" + eventName + "'");
                        }
                    }
                };

                //Operacion para suscribirse al pusher
                String[] eventNames = {"appLeadEvent"};
                // Private channels need an authorizer, so subscribePrivate fails fast with an
                // exception instead of trying without authorization. The callback is bound only to
                // the names in eventNames, so no other events reach it.
                pusher.subscribePrivate(channelId, callback, eventNames);
            }
        }
    }

    public static void connect() {

        if (pusher != null) {

            // Only the CONNECTED state skips the call; every other state, including a connection
            // still being set up, calls connect with a state listener.
            ConnectionState pusherState = pusher.getConnection().getState();

            if (pusherState != null && ConnectionState.CONNECTED.equals(pusherState)) {
                Log.d("PUSHER_VENDORS", "CONNECTING -> Already connected");

            } else {
                //Para saber el estado del socket asociado
                pusher.connect(new ConnectionEventListener() {

                    @Override
                    public void onConnectionStateChange(ConnectionStateChange change) {

                        //Para capturar los cambios de socket
                        Log.d("PUSHER_VENDORS", "CONNECTING -> state: " + change.getPreviousState() + " ---> " + change.getCurrentState());

                        // On DISCONNECTED, the static field is read again and the current client,
                        // if one exists, connects again.
                        if (ConnectionState.DISCONNECTED.equals(change.getCurrentState())) {
                            Pusher current = pusher;
                            if (current != null) {
                                current.connect();
                            }
                        }
                    }

                    @Override
                    public void onError(String message, String code, Exception e) {

                        //Errores absolutamente del socket
                        Log.e("PUSHER_VENDORS", "CONNECTING -> ERROR: message = " + message);
                        // Socket errors are only logged here; reconnecting is left to the
                        // DISCONNECTED branch of the state listener.
                        Log.e("PUSHER_VENDORS", "CONNECTING -> ERROR: code = " + code);
                    }
                });
            }
        }
    }
}
