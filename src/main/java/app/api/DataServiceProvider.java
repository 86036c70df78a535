/*
 * Builds a Retrofit REST client for the DataService API and keeps it in a static field. The
 * constructor combines a request interceptor that adds a JSON Accept header and a Basic
 * Authorization header to every request, a Gson converter whose FieldNamer maps Java field names
 * to JSON keys, and an endpoint made from the app base URL plus the 1.2/ path. getDataService
 * returns whichever client the most recent constructor call created, since each construction
 * overwrites the shared field.
 */
package app.api;

import android.content.Context;
import android.util.Base64;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

import net.wellavik.data_legacy.legacycode.api.DataService;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import shared.core.common.util.AppUtils;

public class DataServiceProvider {

    public static DataService dataService;
    public static DataServiceProvider instance;

    public DataServiceProvider(Context context) {
        RequestInterceptor request = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                final String auth = "Basic ";
                String headerValue = auth + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP);
                request.addHeader("Accept", "application/json");
                request.addHeader("Authorization", headerValue);
            }
        };

        Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamer())
            .create();

        final RestAdapter restAdapter = new RestAdapter.Builder()
            .setLogLevel(RestAdapter.LogLevel.BASIC)
            .setEndpoint(AppUtils.getBaseUrl(context) + "1.2/")
            .setConverter(new GsonConverter(gson))
            .setRequestInterceptor(request)
            .build();
        dataService = restAdapter.create(DataService.class);
    }

    /**
     * Drops the first character of the field name and lower-cases the next one.
     */
    public class FieldNamer implements FieldNamingStrategy {
        @Override
        public String translateName(Field f) {
            String name = f.getName();
            // For a field named mUserId this yields userId: the leading m is dropped and U is
            // lower-cased. A field name shorter than two characters makes substring throw.
            name = name.substring(1, 2).toLowerCase() + name.substring(2);
            return name;
        }
    }

    public DataService getDataService() {
        return dataService;
    }
}
