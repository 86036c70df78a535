/*
 * Retrofit callback that tells the presenter's LoadView the load finished, on success or failure
 * alike, ignoring the Result and the error. Both branches reach the same view field, one directly
 * and one through LoadPresenter.getView.
 */
package n.a.b.view.load;

import net.wellavik.empresas.commons.legacycode.api.models.Result;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoadCallback implements Callback<Result> {

    public final LoadPresenter presenter;

    public LoadCallback(LoadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void failure(RetrofitError error) {
        presenter.view.onLoadComplete();
    }

    @Override
    public void success(Result result, Response response) {
        LoadPresenter.getView(presenter).onLoadComplete();
    }

}
