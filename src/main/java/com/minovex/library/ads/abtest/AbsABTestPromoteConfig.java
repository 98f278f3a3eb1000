/*
 * Picks which promoted app to show for a placement by matching this config's group against the
 * Promoter's filtered app models.
 */
package com.minovex.library.ads.abtest;

import android.content.Context;

import com.minovex.library.base.TextUtil;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.bean.AppModel;

import java.util.ArrayList;

public abstract class AbsABTestPromoteConfig implements IABTestConfig
{
    private String group;

    /**
     * Returns the first model whose non-empty group equals this config's group, falls back to the
     * Promoter's placement lookup when none match, and returns null only when the filtered list
     * itself is null.
     */
    public AppModel getAppModel(Context context, String originModel)
    {
        ArrayList<AppModel> models = Promoter.getInstance()
                .getAllAppModelsWithFilter(context, originModel);

        if (models != null)
        {
            for (AppModel appModel : models)
            {
                if (!TextUtil.isEmpty(appModel.group) && appModel.group.equals(group))
                    return appModel;
            }

            return Promoter.getInstance().getAppModelByPlacement(context, originModel);
        }

        return null;
    }

    @Override public String toString()
    {
        return "AbsABTestPromoteConfig{" +
                "group='" + group + '\'' +
                '}';
    }
}
