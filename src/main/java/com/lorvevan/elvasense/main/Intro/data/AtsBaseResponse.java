/*
 * Groups the three result lists for one category. Insert results use AddResponseResult, while
 * update and delete results share UpdateDeleteResponseData. The lists are stored and returned as
 * the same objects, not copies, so a change made through one reference is seen through every
 * other.
 */
package com.lorvevan.elvasense.main.Intro.data;

import com.lorvevan.elvasense.main.addEvent.data.vo.AddResponseResult;
import com.lorvevan.elvasense.main.addEvent.data.vo.UpdateDeleteResponseData;

import java.util.List;

public class AtsBaseResponse {
    private List<AddResponseResult> insert_result;
    private List<UpdateDeleteResponseData> update_result;
    private List<UpdateDeleteResponseData> delete_result;

    public AtsBaseResponse(List<AddResponseResult> insert_result, List<UpdateDeleteResponseData> update_result, List<UpdateDeleteResponseData> delete_result) {
        this.insert_result = insert_result;
        this.update_result = update_result;
        this.delete_result = delete_result;
    }

    /**
     * The getter names end in _list while the fields end in _result; this one returns
     * insert_result.
     */
    public List<AddResponseResult> getInsert_list() {
        return insert_result;
    }

    public List<UpdateDeleteResponseData> getUpdate_list() {
        return update_result;
    }

    public List<UpdateDeleteResponseData> getDelete_list() {
        return delete_result;
    }
}
