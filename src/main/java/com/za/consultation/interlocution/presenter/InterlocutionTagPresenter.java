/*
 * Loads the option tags for a given type and keeps them in a TopItemStore model for the view to
 * read. loadTags sends tagService.options(type) through NetworkManager, bound to the view's
 * lifecycle provider. On a success that carries a non-null list, the tags are stored and the
 * view's onTagsLoaded is called, after which getTags returns them.
 */
package com.za.consultation.interlocution.presenter;

import com.za.consultation.common.options.OptionEntity;
import com.za.consultation.common.options.OptionsVo;
import com.za.consultation.interlocution.contract.ItemContract;
import com.za.consultation.interlocution.api.InterlocutionTagService;
import com.za.consultation.interlocution.repository.TopItemStore;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class InterlocutionTagPresenter {
    /**
     * The view, model and service are each set in the constructor and are not reassigned
     * afterwards.
     */
    private ItemContract.ItemView view;
    private ItemContract.ItemModel model;
    private InterlocutionTagService tagService;

    public List<OptionEntity> getTags(){
        return model.getTags();
    }

    public InterlocutionTagPresenter(ItemContract.ItemView itemView) {
        Intrinsics.checkParameterIsNotNull(itemView, "view");
        view=itemView;
        model=new TopItemStore();
        InterlocutionTagService service = NetworkManager.getService(InterlocutionTagService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "ZANetwork.getService<Int\u2026onTagService::class.java)");
        tagService = service;
    }

    /**
     * A null payload or null list leaves the stored tags unchanged and the view is not notified;
     * errors go only to the base handler's onError.
     */
    public void loadTags(int type) {
        NetworkManager.with(view.getLifecycleProvider())
                .request(
                        tagService.options(type)
                ).subscribe(new BaseResponseHandler<ApiResponse<OptionsVo>>() {
            @Override
            public void onSuccess(ApiResponse<OptionsVo> response) {
                Intrinsics.checkParameterIsNotNull(response, "response");
                if(response.data!=null&&response.data.getList()!=null){
                    model.setTags(response.data.getList());
                    view.onTagsLoaded();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
