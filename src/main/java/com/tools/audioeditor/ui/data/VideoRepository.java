package com.tools.audioeditor.ui.data;

import com.tools.base.lib.base.AbsRepository;

/**
 * VideoViewModel 的数据仓库
 */
public class VideoRepository extends AbsRepository {
}
