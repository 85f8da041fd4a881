package com.za.consultation.interlocution.contract;

import com.za.consultation.common.options.OptionEntity;
import com.talreren.base.frame.view.BaseView;

import java.util.List;

/**
 * Pairs a view with an onTagsLoaded callback and a model that stores option tags.
 */
public interface ItemContract {

   public interface ItemView extends BaseView {

      void onTagsLoaded();
   }

   public interface ItemModel {

      List<OptionEntity> getTags();

      void setTags(List<OptionEntity> tags);
   }
}
