/*
 * Saves and fetches coach teaching-dynamic entries under the "teachingdynamic" module by
 * forwarding an action name and entity to the inherited request method.
 */
package com.cydatix.hzty.webapi;

import com.cydatix.hzty.entity.request.CoachDynamicIDPageRequestEntity;
import com.cydatix.hzty.entity.request.TeachingDynamicSaveRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;

/**
 *
 * 监控随身和同伴教练动态2.1
 */
public class CoachTeachingTwoPointOneWebApi extends BaseWebApi {

    public CoachTeachingTwoPointOneWebApi() {
        super("teachingdynamic");
    }

    /**
     * 随身健身同伴教练动态保存接口
     * @param saveRequestEntity
     * @return
     */
    public ResponseEntity addTeachingDynamic(TeachingDynamicSaveRequestEntity saveRequestEntity){
        return request("addTeachingDynamic", saveRequestEntity);
    }

    /**
     * 随身健身教练动态
     * @param dynamicIDPageRequestEntity
     * @return
     */
    public ResponseEntity teachingDynamic(CoachDynamicIDPageRequestEntity dynamicIDPageRequestEntity){
        // Fetching takes a paged ID entity, while saving uses its own entity type.
        return request("teachingDynamic", dynamicIDPageRequestEntity);
    }

}
