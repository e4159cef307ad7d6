package com.ralbezo.core.booklib.utility.entitydao;

import com.ralbezo.core.booklib.bean.TagBooksInfo;
import com.ralbezo.core.booklib.utility.dao.TagBooksInfoDao;

import java.util.List;

/**
 * Entity-level access to the shelf rows (TagBooksInfo) on top of TagBooksInfoDao.
 */
public class TagBooksInfoEntityDao {

    private final TagBooksInfoDao dao = new TagBooksInfoDao();

    public TagBooksInfoDao getEntityDao() {
        return dao;
    }

    /**
     * The first row matching the where clause, or null.
     */
    public TagBooksInfo queryEntityByWhere(String where) {
        List<TagBooksInfo> list = dao.queryRaw(where);
        return list.size() > 0 ? list.get(0) : null;
    }

    public boolean queryByEntity(String where) {
        return dao.queryRaw(where).size() > 0;
    }

    /**
     * Rows with the given row id, newest id first when desc is set.
     */
    public List<TagBooksInfo> queryEntitiesByKey(long key, boolean desc) {
        return dao.queryRaw("where objectid=? order by objectid " + (desc ? "desc" : "asc"), String.valueOf(key));
    }

    public void insertEntity(TagBooksInfo info) {
        dao.insert(info);
    }

    public void updateEntity(TagBooksInfo info) {
        dao.update(info);
    }

    public void deleteEntity(TagBooksInfo info) {
        dao.delete(info);
    }
}
