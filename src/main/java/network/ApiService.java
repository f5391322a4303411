/*
 * Retrofit builds this interface's implementation in AppController. Each method returns an unsent
 * Call that NetworkRequest queues, and Gson parses the reply body into MakePaymentModel.
 */
package network;

import com.cydevo.alldealership.model.MakePaymentModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The dealer portal's calls. Each takes the full URL, with the server id already in place.
 */
public interface ApiService {

    @GET
    Call<MakePaymentModel> getPaymentUser(@Url String url);

    /**
     * Each map entry is sent as one form field in the POST body.
     */
    @FormUrlEncoded
    @POST
    Call<MakePaymentModel> postMakePayment(@Url String url, @FieldMap Map<String, String> params);
}
