/*
 * Holds a shelf book's catalog data and its local reading record: path, last chapter and position,
 * last read date, size, order, and update and download flags. Static and instance helpers read and
 * write these records through TagBooksInfoEntityDao. Lookups by ID build where clauses as strings
 * with single quotes doubled. List and sort queries order rows by lastreadingdate descending, and
 * compareTo gives the same newest-first order in memory. Update and Delete print and drop
 * exceptions, while SaveToDB lets them propagate.
 */
package com.ralbezo.core.booklib.bean;

import com.ralbezo.core.booklib.utility.dao.TagBooksInfoDao;
import com.ralbezo.core.booklib.utility.entitydao.TagBooksInfoEntityDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TagBooksInfo implements Serializable,Comparable<TagBooksInfo> {


    /**
     * With these defaults a new instance reads as book "0", type "2", still serialising (正在连载),
     * with empty text fields and a view count of 0.
     */
    private String BookID ="0";
    private String ClassName = "";
    private String BookTitle = "";
    private String BookImg = "";
    private String BookWriter = "";
    private int ViewCnt = 0;
   private String BookIntro = "";
    private String TextNum = "";
    private String EndStatus = "正在连载";
    private String RecomText = "";//推荐语
    private String BookType = "2";
    private String BookPlusPara = "";
    private boolean isselected=false;

    private BookShelfTopRecom recom=null;

    private String typename="";

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private  int type=0;

    public BookShelfTopRecom getRecom() {
        return recom;
    }

    public void setRecom(BookShelfTopRecom recom) {
        this.recom = recom;
    }

    public TagBooksInfo() {
    }

    /**
     * Boxed Long; null for instances made by the no-arg constructor.
     */
    private Long id;
    private String bookPath="";

    /**
     * Chapter ID and position are strings defaulting to "0". getBookLastReadChaperIDInteger parses
     * the chapter one.
     */
    private String lastReadChapterID="0";

    private String lastReadPostion="0";

    /**
     * Defaults to the creation time, so a fresh instance ranks as the newest in compareTo.
     */
    private Date lastReadDate=new Date();

    private String totalsize="0";

    private String orderNO="";

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    private String isUpdate="0";

    private String downstatus="0";


    /**
     * Sets the reading-record fields plus type, ID, title, cover and intro. ClassName, BookWriter,
     * EndStatus, ViewCnt and the other catalog fields keep their defaults.
     */
    public TagBooksInfo(Long id, String bookType,String bookID, String bookTitle, String bookImg,
                        String bookPath, String lastReadChapterID, String lastReadPostion, Date lastReadDate,String totalsize,String orderNO,String isUpdate,String bookIntro,String downstatus) {
        this.id = id;

        this.BookType = bookType;
        this.BookID = bookID;
        this.BookTitle = bookTitle;
        this.BookImg = bookImg;
        this.bookPath = bookPath;
        this.lastReadChapterID = lastReadChapterID;
        this.lastReadPostion = lastReadPostion;
        this.lastReadDate = lastReadDate;
        this.totalsize=totalsize;
        this.orderNO=orderNO;
        this.isUpdate=isUpdate;
        this.BookIntro=bookIntro;
        this.downstatus=downstatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookID() {
        return BookID;
    }

    public void setBookID(String bookID) {
        BookID = bookID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getBookTitle() {
        return BookTitle;
    }

    public void setBookTitle(String bookTitle) {
        BookTitle = bookTitle;
    }

    public String getBookImg() {
        return BookImg;
    }

    public void setBookImg(String bookImg) {
        BookImg = bookImg;
    }

    public String getBookWriter() {
        return BookWriter;
    }

    public void setBookWriter(String bookWriter) {
        BookWriter = bookWriter;
    }

    public String getBookIntro() {
        return BookIntro;
    }

    public void setBookIntro(String bookIntro) {
        BookIntro = bookIntro;
    }

    public String getTextNum() {
        return TextNum;
    }

    public void setTextNum(String textNum) {
        TextNum = textNum;
    }

    public String getEndStatus() {
        return EndStatus;
    }

    public void setEndStatus(String endStatus) {
        EndStatus = endStatus;
    }

    public String getRecomText() {
        return RecomText;
    }

    public void setRecomText(String recomText) {
        RecomText = recomText;
    }

    public String getBookType() {
        return BookType;
    }

    public void setBookType(String bookType) {
        BookType = bookType;
    }

    public String getBookPlusPara() {
        return BookPlusPara;
    }

    public void setBookPlusPara(String bookPlusPara) {
        BookPlusPara = bookPlusPara;
    }


    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public String getLastReadChapterID() {
        return lastReadChapterID;
    }

    public void setLastReadChapterID(String lastReadChapterID) {
        this.lastReadChapterID = lastReadChapterID;
    }

    public String getLastReadPostion() {
        return lastReadPostion;
    }

    public void setLastReadPostion(String lastReadPostion) {
        this.lastReadPostion = lastReadPostion;
    }

    public Date getLastReadDate() {
        return lastReadDate;
    }

    public void setLastReadDate(Date lastReadDate) {
        this.lastReadDate = lastReadDate;
    }

    public String getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(String totalsize) {
        this.totalsize = totalsize;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }


    public void setDownstatus(String status){
        downstatus=status;
    }

    public int getViewCnt() {
        return ViewCnt;
    }

    public void setViewCnt(int viewCnt) {
        ViewCnt = viewCnt;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    /**
     * Parses lastReadChapterID. Empty text gives 0, a value of 0 or below such as "-3" gives 0,
     * and "12" gives 12. Non-numeric text makes Integer.parseInt throw NumberFormatException out
     * of this method.
     */
    public Integer getBookLastReadChaperIDInteger() {
        /*
         * 返回书的上次阅读的章节编号
         */
        Integer intValue = 0;
        if (!this.getLastReadChapterID().equalsIgnoreCase(""))
        {
            Integer result = Integer.parseInt(this.getLastReadChapterID());
            if (result > 0)
            {
                intValue = result;
            }
        }
        return intValue;

    }

    public String getDownstatus() {
        return downstatus;
    }

    //根据书籍的ID获得书籍实体
    public static TagBooksInfo GetBookInfoByBookID(String bookid){
        // Starts from a default instance, so when the query throws, the caller still gets an
        // object with default fields.
        TagBooksInfo tagBooksInfo = new TagBooksInfo();

        try{
            // String.valueOf turns a null bookid into the text "null". Doubling quotes turns an ID
            // such as a'b into where bookid='a''b'.
            TagBooksInfoEntityDao tagBooksInfoEntityDao=new TagBooksInfoEntityDao();

            // 转义单引号，避免拼接进 SQL 的 ID 破坏语句
            tagBooksInfo= tagBooksInfoEntityDao.queryEntityByWhere("where bookid='"+String.valueOf(bookid).replace("'", "''")+"'");

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return tagBooksInfo;
    }


    /**
     * bookshelftype 0 returns every row. Any other value filters by booktype; for example, 2 gives
     * where booktype='2' order by lastreadingdate desc. A failure is printed and an empty list is
     * returned.
     */
    public static List<TagBooksInfo> GetBookInfoList(int bookshelftype){
        List<TagBooksInfo> tagBooksInfos=new ArrayList<>();

        try{
            TagBooksInfoEntityDao tagBooksInfoEntityDao=new TagBooksInfoEntityDao();

            if(bookshelftype==0){
                TagBooksInfoDao tagBooksInfoDao= tagBooksInfoEntityDao.getEntityDao();
                tagBooksInfos = tagBooksInfoDao.queryRaw(" order by lastreadingdate desc");
            }else{
                TagBooksInfoDao tagBooksInfoDao= tagBooksInfoEntityDao.getEntityDao();
                tagBooksInfos = tagBooksInfoDao.queryRaw("where booktype='"+bookshelftype+"' order by lastreadingdate desc");
            }




        }catch (Exception ex){
            ex.printStackTrace();
        }
        return tagBooksInfos;


    }

    //保存到数据库，如果存在就不保存
    public void SaveToDB(TagBooksInfo info){

        // Acts on the argument, not on this instance. It inserts only when no row has the same
        // bookid, so a duplicate ID is skipped without notice. Exceptions are not caught here.
        TagBooksInfoEntityDao tagBooksInfoEntityDao=new TagBooksInfoEntityDao();
       boolean has= tagBooksInfoEntityDao.queryByEntity("where bookid='"+String.valueOf(info.getBookID()).replace("'", "''")+"'");

       if(!has) {
           tagBooksInfoEntityDao.insertEntity(info);
       }
    }

    /**
     * Hands info to updateEntity. Any exception is printed and dropped, so callers cannot tell
     * whether the row changed.
     */
    public void Update(TagBooksInfo info){
        try{
            TagBooksInfoEntityDao tagBooksInfoEntityDao=new TagBooksInfoEntityDao();
            tagBooksInfoEntityDao.updateEntity(info);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as Update, calling deleteEntity.
     */
    public void Delete(TagBooksInfo info){
        try{
            TagBooksInfoEntityDao tagBooksInfoEntityDao=new TagBooksInfoEntityDao();
            tagBooksInfoEntityDao.deleteEntity(info);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Despite the name, it reloads every row newest first through the database query, not through
     * compareTo. Returns an empty list if the query throws.
     */
    public static List<TagBooksInfo> sort(){
        List<TagBooksInfo> list=new ArrayList<>();

        try{
            TagBooksInfoEntityDao tagBooksInfoEntityDao=new TagBooksInfoEntityDao();

            TagBooksInfoDao tagBooksInfoDao= tagBooksInfoEntityDao.getEntityDao();
            list=tagBooksInfoDao.queryRaw(" order by lastreadingdate desc");

        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reverses Date order so later dates come first. If this was read after o, value is positive
     * and -1 places this ahead. A null date on either side throws inside the try, is caught, and
     * the pair compares as equal.
     */
    @Override
    public int compareTo(TagBooksInfo o) {
        try{
            long value=this.getLastReadDate().compareTo(o.getLastReadDate());
            if(value>0){
                return -1;
            }else if(value==0){
                return 0;
            }else{
                return 1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }


}
