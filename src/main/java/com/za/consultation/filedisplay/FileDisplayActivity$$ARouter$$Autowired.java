/*
 * Copies the launching intent's extras into FileDisplayActivity's public fields: file_path, title
 * and source as strings, file_type as an int.
 */
package com.za.consultation.filedisplay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FileDisplayActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FileDisplayActivity substitute = (FileDisplayActivity)target;
        substitute.filePath = substitute.getIntent().getStringExtra("file_path");
        substitute.title = substitute.getIntent().getStringExtra("title");
        // When file_type is absent, the field keeps its current value, which is 1 from its
        // initializer; a missing string extra sets its field to null.
        substitute.fileType = substitute.getIntent().getIntExtra("file_type", substitute.fileType);
        substitute.source = substitute.getIntent().getStringExtra("source");
    }
}
