/*
 * Paged response for discounted products that carries its own status fields next to the paging
 * counters page, records and total and the rows list, instead of sitting inside BaseBean's data.
 * Each RowsEntity mirrors one product record with 34 columns. All members are plain accessors with
 * no validation, so values are kept exactly as set.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.util.List;

/**
 * 折扣商品分页列表实体
 */
public class DiscountListItemBean {

    /**
     * retcode : 0
     * retmsg : 获取成功
     * page : 1
     * records : 2
     * total : 1
     * rows : [{"id":251,"sid":10,"categoryid":null,"brandid":null,"itemno":null,"clickcount":0,"title":"测试商品1","titlestyle":null,"subhead":"陆军五人制","keywords":null,"providers":null,"inventory":0,"inventorywarn":0,"weight":0,"isbest":0,"isnew":1,"ishot":0,"marketprice":0,"price":1000,"ispromote":0,"promoteprice":0,"promotestart":0,"promoteend":0,"isreal":0,"isonsale":1,"isalonesale":0,"isshipping":0,"content":"","addtime":1469071430,"lastupdate":1469071430,"iorder":5,"solecount":0}]
     */

    private int retcode;
    /**
     * retcode and retmsg repeat BaseBean's envelope fields, so this class can stand for a whole
     * response on its own.
     */
    private String retmsg;
    /**
     * page, records and total are stored as sent and none of them is derived from rows; the sample
     * has page 1, records 2 and total 1 while rows holds one item.
     */
    private int page;
    private int records;
    private int total;
    /**
     * rows stays null when the response omits it; getRows returns the stored list itself.
     */
    private List<RowsEntity> rows;

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public int getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public int getPage() {
        return page;
    }

    public int getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    /**
     * Static, so instances need no enclosing DiscountListItemBean.
     */
    public static class RowsEntity {
        /**
         * id : 251
         * sid : 10
         * categoryid : null
         * brandid : null
         * itemno : null
         * clickcount : 0
         * title : 测试商品1
         * titlestyle : null
         * subhead : 陆军五人制
         * keywords : null
         * providers : null
         * inventory : 0
         * inventorywarn : 0
         * weight : 0
         * isbest : 0
         * isnew : 1
         * ishot : 0
         * marketprice : 0
         * price : 1000
         * ispromote : 0
         * promoteprice : 0
         * promotestart : 0
         * promoteend : 0
         * isreal : 0
         * isonsale : 1
         * isalonesale : 0
         * isshipping : 0
         * content :
         * addtime : 1469071430
         * lastupdate : 1469071430
         * iorder : 5
         * solecount : 0
         */

        private int id;
        private int sid;
        /**
         * categoryid and brandid are Object because the sample shows null; Gson puts a JSON number
         * into such a field as Double and a string as String, so callers must check the type.
         */
        private Object categoryid;
        private Object brandid;
        /**
         * itemno, titlestyle, keywords and providers are null in the sample and stay null until a
         * value is sent.
         */
        private String itemno;
        private int clickcount;
        private String title;
        private String titlestyle;
        private String subhead;
        private String keywords;
        private String providers;
        private int inventory;
        private int inventorywarn;
        /**
         * weight and promoteprice are double, so fractional values survive, while marketprice and
         * price are int and hold whole numbers only.
         */
        private double weight;
        /**
         * The is* columns are ints, not booleans; the sample shows only 0 and 1, and no mapping to
         * boolean happens here.
         */
        private int isbest;
        private int isnew;
        private int ishot;
        private int marketprice;
        private int price;
        private int ispromote;
        private double promoteprice;
        /**
         * promotestart and promoteend are plain ints, both 0 in the sample, stored as sent.
         */
        private int promotestart;
        private int promoteend;
        /**
         * cover and images appear in no sample row, so they are null unless the server sends them.
         */
        private String cover;
        private String images;
        private int isreal;
        private int isonsale;
        private int isalonesale;
        private int isshipping;
        /**
         * content is an empty string in the sample, which differs from the null that an absent
         * field leaves.
         */
        private String content;
        /**
         * addtime and lastupdate are int, which holds values up to 2147483647; the sample values
         * fit within that range.
         */
        private int addtime;
        private int lastupdate;
        /**
         * iorder is stored as sent; nothing in this class sorts by it.
         */
        private int iorder;
        private int solecount;


        public int getSolecount() {
            return solecount;
        }

        public void setSolecount(int solecount) {
            this.solecount = solecount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        /**
         * Accepts any object, so nothing here limits what categoryid holds.
         */
        public void setCategoryid(Object categoryid) {
            this.categoryid = categoryid;
        }

        public void setBrandid(Object brandid) {
            this.brandid = brandid;
        }

        public void setItemno(String itemno) {
            this.itemno = itemno;
        }

        public void setClickcount(int clickcount) {
            this.clickcount = clickcount;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitlestyle(String titlestyle) {
            this.titlestyle = titlestyle;
        }

        public void setSubhead(String subhead) {
            this.subhead = subhead;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setProviders(String providers) {
            this.providers = providers;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public void setInventorywarn(int inventorywarn) {
            this.inventorywarn = inventorywarn;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public void setIsbest(int isbest) {
            this.isbest = isbest;
        }

        public void setIsnew(int isnew) {
            this.isnew = isnew;
        }

        public void setIshot(int ishot) {
            this.ishot = ishot;
        }

        public void setMarketprice(int marketprice) {
            this.marketprice = marketprice;
        }

        /**
         * Takes an int, so a price such as 9.5 cannot be passed as is.
         */
        public void setPrice(int price) {
            this.price = price;
        }

        public void setIspromote(int ispromote) {
            this.ispromote = ispromote;
        }

        /**
         * Takes a double, unlike setPrice, so a promotion price like 9.5 is stored exactly.
         */
        public void setPromoteprice(double promoteprice) {
            this.promoteprice = promoteprice;
        }

        public void setPromotestart(int promotestart) {
            this.promotestart = promotestart;
        }

        public void setPromoteend(int promoteend) {
            this.promoteend = promoteend;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setIsreal(int isreal) {
            this.isreal = isreal;
        }

        public void setIsonsale(int isonsale) {
            this.isonsale = isonsale;
        }

        public void setIsalonesale(int isalonesale) {
            this.isalonesale = isalonesale;
        }

        public void setIsshipping(int isshipping) {
            this.isshipping = isshipping;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public void setLastupdate(int lastupdate) {
            this.lastupdate = lastupdate;
        }

        public void setIorder(int iorder) {
            this.iorder = iorder;
        }

        public int getId() {
            return id;
        }

        public int getSid() {
            return sid;
        }

        /**
         * Returns the raw Object; after Gson parsing a numeric id is a Double, so casting it to
         * Integer throws ClassCastException.
         */
        public Object getCategoryid() {
            return categoryid;
        }

        public Object getBrandid() {
            return brandid;
        }

        public String getItemno() {
            return itemno;
        }

        public int getClickcount() {
            return clickcount;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlestyle() {
            return titlestyle;
        }

        public String getSubhead() {
            return subhead;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getProviders() {
            return providers;
        }

        public int getInventory() {
            return inventory;
        }

        public int getInventorywarn() {
            return inventorywarn;
        }

        public double getWeight() {
            return weight;
        }

        public int getIsbest() {
            return isbest;
        }

        public int getIsnew() {
            return isnew;
        }

        public int getIshot() {
            return ishot;
        }

        public int getMarketprice() {
            return marketprice;
        }

        public int getPrice() {
            return price;
        }

        public int getIspromote() {
            return ispromote;
        }

        public double getPromoteprice() {
            return promoteprice;
        }

        public int getPromotestart() {
            return promotestart;
        }

        public int getPromoteend() {
            return promoteend;
        }

        public String getCover() {
            return cover;
        }

        public String getImages() {
            return images;
        }

        public int getIsreal() {
            return isreal;
        }

        /**
         * Returns the int as stored, with no conversion to boolean.
         */
        public int getIsonsale() {
            return isonsale;
        }

        public int getIsalonesale() {
            return isalonesale;
        }

        public int getIsshipping() {
            return isshipping;
        }

        public String getContent() {
            return content;
        }

        /**
         * Returns the stored int with no conversion.
         */
        public int getAddtime() {
            return addtime;
        }

        public int getLastupdate() {
            return lastupdate;
        }

        public int getIorder() {
            return iorder;
        }
    }
}
