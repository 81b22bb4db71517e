package com.lorvevan.elvasense.main.dataCollect;

import com.lorvevan.elvasense.com.RetrofitClient;

/**
 * Retrofit client of the data-collection server: the app's own client, with its server setting.
 */
public class DataCollectRetrofitClient<T> {

    public <S> S getClient(Class<S> service, String baseUrl) {
        return new RetrofitClient<S>().getSaveResultClient(service, baseUrl);
    }
}
