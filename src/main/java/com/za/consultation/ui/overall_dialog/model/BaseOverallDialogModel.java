/*
 * Holds the fields shared by dialog models that DialogDispatcher parses from JSON with Gson.
 * getIdentityFields returns an empty array, so no identity fields are declared.
 */
package com.za.consultation.ui.overall_dialog.model;

import com.talreren.network.model.BaseModel;

import java.util.List;

/**
 * Description OverallDialog基类
 */
public abstract class BaseOverallDialogModel extends BaseModel {

    public long anchorId;
    @SuppressWarnings("unused")
    public int playDuration;
    @SuppressWarnings("unused")
    public int id;
    public int type;
    public List<Integer> abilityLevel;
    public int subAbility;
    public short dialogType;

    @Override
    public String[] getIdentityFields() {
        return new String[0];
    }
}
