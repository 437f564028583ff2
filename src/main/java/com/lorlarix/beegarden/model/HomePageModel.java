/*
 * Holds a home-page payload as a tree of plain mutable beans with no logic of their own:
 * HomePageModel carries an int status and a DataBean, which fans out into category, message,
 * bobao, carousel, pop, menu and recommend sections. The recommend section nests further, from
 * RecommendDataBean to RecommendBean to ContentBean, and the pop, carousel, content and menu beans
 * each hold a list of MiniData. Every field starts at its Java default (null for references and
 * the boxed Boolean, 0 for int) and changes only through its setter. No method validates, copies,
 * sorts or derives anything, so the only order rule is to set a value before reading it.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

/**
 * Top of the tree. It declares no constructor, so the compiler supplies a public no-arg one and
 * both fields start unset. equals and hashCode are inherited from Object, so two models with the
 * same content still compare unequal.
 */
public class HomePageModel {
    /**
     * Null until setData is called. Every path into the sections starts here, so one null check
     * here guards all of them.
     */
    private DataBean data;
    /**
     * Plain int, so an unset status reads as 0 and cannot be told apart from a status explicitly
     * set to 0.
     */
    private int status;

    /**
     * Returns the stored reference itself, so changes made through the returned DataBean are
     * changes to this model.
     */
    public DataBean getData() {
        return data;
    }
    /**
     * Returns 0 for a model whose status was never set.
     */
    public int getStatus() {
        return status;
    }
    /**
     * Keeps the caller's object by reference without copying. It also accepts null, which puts the
     * model back into its unset state for getData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }
    /**
     * Stores any int, negatives included, without a range check.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Container for the page sections. Because it is a static nested class, it can be created with
     * new HomePageModel.DataBean() without an outer instance. Each list stays null, not empty,
     * until its setter runs, so a loop such as for (CatDataBean c : data.getCat_list()) throws
     * NullPointerException on a section that was never set.
     */
    public static class DataBean {

        private List<CatDataBean> cat_list;
        /**
         * Shares the PopDataBean element type with pop_data, so both sections carry the same field
         * set, including message. Code written for one list therefore works for the other.
         */
        private List<PopDataBean> message_data;
        /**
         * Each element holds only a title and a name.
         */
        private List<BobaoDataBean> bobao_data;
        /**
         * Elements have the same fields as the pop beans minus message, and the same fields as the
         * menu and content beans. These classes share no common supertype, so handling code has to
         * be written per type.
         */
        private List<CarouselDataBean> carousel_data;
        private List<PopDataBean> pop_data;
        /**
         * A single object rather than a list. Its recommends list and each recommend's content
         * list are two more levels, and each of them may be null.
         */
        private RecommendDataBean recommend_data;
        private List<MenuDataBean> menu_data;

        /**
         * Returns the live list, so adding to or clearing it changes this DataBean. It returns
         * null when setCat_list was never called.
         */
        public List<CatDataBean> getCat_list() {
            return cat_list;
        }
        public List<PopDataBean> getMessage_data() {
            return message_data;
        }

        public List<BobaoDataBean> getBobao_data() {
            return bobao_data;
        }

        public List<CarouselDataBean> getCarousel_data() {
            return carousel_data;
        }

        public List<PopDataBean> getPop_data() {
            return pop_data;
        }

        /**
         * Returns null when unset; there is no empty placeholder object.
         */
        public RecommendDataBean getRecommend_data() {
            return recommend_data;
        }

        public List<MenuDataBean> getMenu_data() {
            return menu_data;
        }


        /**
         * Stores the list reference as given. A caller that keeps that list and mutates it later
         * changes this section. Both null and an empty list are accepted unchanged.
         */
        public void setCat_list(List<CatDataBean> cat_list) {
            this.cat_list = cat_list;
        }

        public void setMessage_data(List<PopDataBean> message_data) {
            this.message_data = message_data;
        }

        public void setBobao_data(List<BobaoDataBean> bobao_data) {
            this.bobao_data = bobao_data;
        }

        public void setCarousel_data(List<CarouselDataBean> carousel_data) {
            this.carousel_data = carousel_data;
        }

        public void setPop_data(List<PopDataBean> pop_data) {
            this.pop_data = pop_data;
        }

        /**
         * Replaces the whole recommend section. The previous object is dropped from this model but
         * is not itself altered.
         */
        public void setRecommend_data(RecommendDataBean recommend_data) {
            this.recommend_data = recommend_data;
        }

        public void setMenu_data(List<MenuDataBean> menu_data) {
            this.menu_data = menu_data;
        }

    }

    /**
     * One category entry made of two ints, id and order, plus three strings, all defaulting to 0
     * or null.
     */
    public static class CatDataBean {

        private int id;
        private String name;
        /**
         * Nothing here sorts cat_list by this value. A list is read back in the order it was set
         * with, so any ordering by order must happen in calling code.
         */
        private int order;
        private String label_desc;
        private String url;

        /**
         * Returns 0 for a category whose id was never set, so a 0 here does not show that an id
         * was supplied.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getOrder() {
            return order;
        }

        public String getLabel_desc() {
            return label_desc;
        }

        public String getUrl() {
            return url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setLabel_desc(String label_desc) {
            this.label_desc = label_desc;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    /**
     * Entry type shared by message_data and pop_data. It has the same 27 fields as
     * CarouselDataBean, ContentBean and MenuDataBean plus message, declared separately in each
     * class. A field added to one of these classes therefore does not appear in the others unless
     * it is added there too.
     */
    public static class PopDataBean {
        private String message;
        private int id;
        private String desc;

        private String username;
        private String appid;
        private String name;
        private String path;
        private String img_url;
        private int module_type;
        private int opentype;
        private String title;
        private String bg_color;
        private String menu_name;
        private int index;
        /**
         * Typed as the memberless CarouselDataBean.ExtDataBean, so the value carries nothing
         * beyond whether it is null.
         */
        private CarouselDataBean.ExtDataBean ext_data;
        private int type;
        /**
         * Boxed Boolean, so it has three states: null, true and false. Writing if
         * (bean.getStatus()) unboxes the value and throws NullPointerException when status was
         * never set, while Boolean.TRUE.equals(bean.getStatus()) yields false for both null and
         * false.
         */
        private Boolean status;
        /**
         * Stored as an int, not a boolean. Any value, including negatives, is kept exactly as set,
         * and what a value means is left to callers.
         */
        private int is_snap_up;
        private String to_link;
        private String taobaoItemId;

        private int shop;
        private String recommend_id;
        /**
         * List of MiniData entries, null until set. Each entry has its own appid, path, username,
         * h5Link and mUid strings.
         */
        private List<MiniData> mini_list;
        /**
         * Kept as a raw String with no parsing or format check, so a malformed value passes
         * through untouched.
         */
        private String create_time;
        private String conditions;
        private String image;
        private String spare;
        /**
         * An int like is_snap_up, so an unset bean reads 0.
         */
        private int is_have_auth_token;

        /**
         * Only PopDataBean has this field. An entry of the same shape in the carousel, content or
         * menu beans has no message.
         */
        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUsername() {
            return username;
        }

        public int getId() {
            return id;
        }

        public String getAppid() {
            return appid;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getModule_type() {
            return module_type;
        }

        public int getOpentype() {
            return opentype;
        }

        public String getTitle() {
            return title;
        }

        public String getBg_color() {
            return bg_color;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public int getIndex() {
            return index;
        }

        public CarouselDataBean.ExtDataBean getExt_data() {
            return ext_data;
        }

        public int getType() {
            return type;
        }

        public Boolean getStatus() {
            return status;
        }

        public int getIs_snap_up() {
            return is_snap_up;
        }

        public String getTo_link() {
            return to_link;
        }

        public String getTaobaoItemId() {
            return taobaoItemId;
        }

        public int getShop() {
            return shop;
        }

        public String getRecommend_id() {
            return recommend_id;
        }

        /**
         * Returns the stored list itself, so the bean and the caller see the same elements.
         */
        public List<MiniData> getMini_list() {
            return mini_list;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getConditions() {
            return conditions;
        }

        public String getImage() {
            return image;
        }

        public String getSpare() {
            return spare;
        }

        public int getIs_have_auth_token() {
            return is_have_auth_token;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setModule_type(int module_type) {
            this.module_type = module_type;
        }

        public void setOpentype(int opentype) {
            this.opentype = opentype;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public void setMenu_name(String menu_name) {
            this.menu_name = menu_name;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setExt_data(CarouselDataBean.ExtDataBean ext_data) {
            this.ext_data = ext_data;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Accepts null, which returns status to its unset state. A primitive boolean argument is
         * autoboxed.
         */
        public void setStatus(Boolean status) {
            this.status = status;
        }

        public void setIs_snap_up(int is_snap_up) {
            this.is_snap_up = is_snap_up;
        }

        public void setTo_link(String to_link) {
            this.to_link = to_link;
        }

        public void setTaobaoItemId(String taobaoItemId) {
            this.taobaoItemId = taobaoItemId;
        }

        public void setShop(int shop) {
            this.shop = shop;
        }

        public void setRecommend_id(String recommend_id) {
            this.recommend_id = recommend_id;
        }

        public void setMini_list(List<MiniData> mini_list) {
            this.mini_list = mini_list;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setConditions(String conditions) {
            this.conditions = conditions;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setSpare(String spare) {
            this.spare = spare;
        }

        public void setIs_have_auth_token(int is_have_auth_token) {
            this.is_have_auth_token = is_have_auth_token;
        }
    }


    /**
     * Smallest bean in the tree: two strings, title and name, both null until set.
     */
    public static class BobaoDataBean {

        private String title;
        private String name;

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Has the same 27 fields as the menu and content beans, and PopDataBean has these plus
     * message. It also owns the nested ExtDataBean type that every ext_data field in this model
     * refers to.
     */
    public static class CarouselDataBean {
        private String username;
        private int id;
        private String appid;
        private String name;
        private String path;
        private String img_url;
        private int module_type;
        private int opentype;
        private String title;
        private String bg_color;
        private String menu_name;
        /**
         * Held as given. Nothing here reorders carousel_data by this value, so an element's list
         * position and its index can differ.
         */
        private int index;
        private ExtDataBean ext_data;
        private int type;
        /**
         * Boxed like PopDataBean.status, so null means the value was never set.
         */
        private Boolean status;
        private int is_snap_up;
        private String to_link;
        private String taobaoItemId;
        private int shop;
        private String recommend_id;
        private List<MiniData> mini_list;
        /**
         * A raw String, not parsed or checked here.
         */
        private String create_time;
        private String conditions;
        private String image;
        private String desc;
        private String spare;

        private int is_have_auth_token;


        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUsername() {
            return username;
        }

        public int getId() {
            return id;
        }

        public String getAppid() {
            return appid;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getModule_type() {
            return module_type;
        }

        public int getOpentype() {
            return opentype;
        }

        public String getTitle() {
            return title;
        }

        public String getBg_color() {
            return bg_color;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Returns null unless setExt_data was called. A non-null ExtDataBean has no getters to
         * read.
         */
        public ExtDataBean getExt_data() {
            return ext_data;
        }

        public int getType() {
            return type;
        }

        public Boolean getStatus() {
            return status;
        }

        public int getIs_snap_up() {
            return is_snap_up;
        }

        public String getTo_link() {
            return to_link;
        }

        public String getTaobaoItemId() {
            return taobaoItemId;
        }

        public int getShop() {
            return shop;
        }

        public String getRecommend_id() {
            return recommend_id;
        }

        public List<MiniData> getMini_list() {
            return mini_list;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getConditions() {
            return conditions;
        }

        public String getImage() {
            return image;
        }

        public String getSpare() {
            return spare;
        }

        public int getIs_have_auth_token() {
            return is_have_auth_token;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setModule_type(int module_type) {
            this.module_type = module_type;
        }

        public void setOpentype(int opentype) {
            this.opentype = opentype;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public void setMenu_name(String menu_name) {
            this.menu_name = menu_name;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Because ExtDataBean has no state, any two instances carry the same information; only
         * null versus non-null is observable.
         */
        public void setExt_data(ExtDataBean ext_data) {
            this.ext_data = ext_data;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public void setIs_snap_up(int is_snap_up) {
            this.is_snap_up = is_snap_up;
        }

        public void setTo_link(String to_link) {
            this.to_link = to_link;
        }

        public void setTaobaoItemId(String taobaoItemId) {
            this.taobaoItemId = taobaoItemId;
        }

        public void setShop(int shop) {
            this.shop = shop;
        }

        public void setRecommend_id(String recommend_id) {
            this.recommend_id = recommend_id;
        }

        /**
         * Same by-reference storage as the other list setters, with no copy made.
         */
        public void setMini_list(List<MiniData> mini_list) {
            this.mini_list = mini_list;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setConditions(String conditions) {
            this.conditions = conditions;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setSpare(String spare) {
            this.spare = spare;
        }

        public void setIs_have_auth_token(int is_have_auth_token) {
            this.is_have_auth_token = is_have_auth_token;
        }

        /**
         * Declares no members, so instances are stateless and differ only by identity. It serves
         * as the declared type of the ext_data fields in the pop, carousel, content and menu
         * beans.
         */
        public static class ExtDataBean {
        }
    }

    /**
     * Recommend section of DataBean: a color string plus a list of RecommendBean. Reaching one
     * item takes data.getRecommend_data().getRecommends().get(0).getContent().get(1). Any of these
     * steps can hit null or an index out of range, because no level guarantees a value.
     */
    public static class RecommendDataBean {

        /**
         * Plain String, with no check that it holds a valid color.
         */
        private String color;
        private List<RecommendBean> recommends;

        public String getColor() {
            return color;
        }

        public List<RecommendBean> getRecommends() {
            return recommends;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setRecommends(List<RecommendBean> recommends) {
            this.recommends = recommends;
        }

        /**
         * One recommend group: an id, a style_type, a create_time string and its list of
         * ContentBean items.
         */
        public static class RecommendBean {

            private String create_time;
            private int id;
            /**
             * An int kept as set. What each value selects is decided outside this class, and an
             * unset group reads 0.
             */
            private int style_type;
            /**
             * Null until setContent is called. An empty list and null are distinct states that a
             * caller may need to handle separately.
             */
            private List<ContentBean> content;

            public String getCreate_time() {
                return create_time;
            }

            public int getId() {
                return id;
            }

            public int getStyle_type() {
                return style_type;
            }

            /**
             * Returns the stored list, so edits through it change this group.
             */
            public List<ContentBean> getContent() {
                return content;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setStyle_type(int style_type) {
                this.style_type = style_type;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }


            /**
             * Item inside a recommend group. It has the same field set as CarouselDataBean and
             * MenuDataBean but is declared separately, so a ContentBean cannot be passed where one
             * of those is expected.
             */
            public static class ContentBean {

                private String username;
                private int id;
                private String appid;
                private String name;
                private String path;
                private String img_url;
                private int module_type;
                private int opentype;
                private String title;
                private String bg_color;
                private String menu_name;
                private int index;
                /**
                 * Uses the qualified name because ExtDataBean is declared inside CarouselDataBean,
                 * not in this class.
                 */
                private CarouselDataBean.ExtDataBean ext_data;
                private int type;
                private Boolean status;
                private int is_snap_up;
                private String to_link;
                private String taobaoItemId;
                private int shop;
                private String recommend_id;
                private String create_time;
                private String conditions;
                /**
                 * Null until set, like the mini lists of the other entry beans.
                 */
                private List<MiniData> mini_list;

                private String image;
                private String spare;
                private int is_have_auth_token;
                private String desc;

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getUsername() {
                    return username;
                }

                public int getId() {
                    return id;
                }

                public String getAppid() {
                    return appid;
                }

                public String getName() {
                    return name;
                }

                public String getPath() {
                    return path;
                }

                public String getImg_url() {
                    return img_url;
                }

                public int getModule_type() {
                    return module_type;
                }

                public int getOpentype() {
                    return opentype;
                }

                public String getTitle() {
                    return title;
                }

                public String getBg_color() {
                    return bg_color;
                }

                public String getMenu_name() {
                    return menu_name;
                }

                public int getIndex() {
                    return index;
                }

                public CarouselDataBean.ExtDataBean getExt_data() {
                    return ext_data;
                }

                public int getType() {
                    return type;
                }

                /**
                 * May return null, so unboxing it directly throws NullPointerException for an
                 * unset item.
                 */
                public Boolean getStatus() {
                    return status;
                }

                public int getIs_snap_up() {
                    return is_snap_up;
                }

                public String getTo_link() {
                    return to_link;
                }

                public String getTaobaoItemId() {
                    return taobaoItemId;
                }

                public int getShop() {
                    return shop;
                }

                public String getRecommend_id() {
                    return recommend_id;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getConditions() {
                    return conditions;
                }

                public List<MiniData> getMini_list() {
                    return mini_list;
                }

                public String getImage() {
                    return image;
                }

                public String getSpare() {
                    return spare;
                }

                public int getIs_have_auth_token() {
                    return is_have_auth_token;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setAppid(String appid) {
                    this.appid = appid;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPath(String path) {
                    this.path = path;
                }

                public void setImg_url(String img_url) {
                    this.img_url = img_url;
                }

                public void setModule_type(int module_type) {
                    this.module_type = module_type;
                }

                public void setOpentype(int opentype) {
                    this.opentype = opentype;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setBg_color(String bg_color) {
                    this.bg_color = bg_color;
                }

                public void setMenu_name(String menu_name) {
                    this.menu_name = menu_name;
                }

                public void setIndex(int index) {
                    this.index = index;
                }

                public void setExt_data(CarouselDataBean.ExtDataBean ext_data) {
                    this.ext_data = ext_data;
                }

                public void setType(int type) {
                    this.type = type;
                }

                /**
                 * Accepts null, which resets status to the unset state.
                 */
                public void setStatus(Boolean status) {
                    this.status = status;
                }

                public void setIs_snap_up(int is_snap_up) {
                    this.is_snap_up = is_snap_up;
                }

                public void setTo_link(String to_link) {
                    this.to_link = to_link;
                }

                public void setTaobaoItemId(String taobaoItemId) {
                    this.taobaoItemId = taobaoItemId;
                }

                public void setShop(int shop) {
                    this.shop = shop;
                }

                public void setRecommend_id(String recommend_id) {
                    this.recommend_id = recommend_id;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public void setConditions(String conditions) {
                    this.conditions = conditions;
                }

                public void setMini_list(List<MiniData> mini_list) {
                    this.mini_list = mini_list;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setSpare(String spare) {
                    this.spare = spare;
                }

                public void setIs_have_auth_token(int is_have_auth_token) {
                    this.is_have_auth_token = is_have_auth_token;
                }

            }
        }
    }

    /**
     * Element type of DataBean.menu_data. Its fields are the same as those of CarouselDataBean and
     * ContentBean, with plain accessors and no checks.
     */
    public static class MenuDataBean {

        private String username;
        private int id;
        private String appid;
        private String name;
        private String path;
        private String img_url;
        private int module_type;
        private int opentype;
        private String title;
        private String bg_color;
        private String menu_name;
        private int index;
        /**
         * Qualified for the same reason as in ContentBean: the type lives inside CarouselDataBean.
         */
        private CarouselDataBean.ExtDataBean ext_data;

        private int type;
        /**
         * Boxed Boolean with three states; null means it was never set.
         */
        private Boolean status;
        private int is_snap_up;
        private String to_link;
        private String taobaoItemId;
        private int shop;
        private String recommend_id;
        private List<MiniData> mini_list;
        private String create_time;
        private String conditions;
        private String image;
        private String desc;
        private String spare;
        private int is_have_auth_token;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUsername() {
            return username;
        }

        public int getId() {
            return id;
        }

        public String getAppid() {
            return appid;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getModule_type() {
            return module_type;
        }

        public int getOpentype() {
            return opentype;
        }

        public String getTitle() {
            return title;
        }

        public String getBg_color() {
            return bg_color;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public int getIndex() {
            return index;
        }

        public CarouselDataBean.ExtDataBean getExt_data() {
            return ext_data;
        }

        public int getType() {
            return type;
        }

        public Boolean getStatus() {
            return status;
        }

        public int getIs_snap_up() {
            return is_snap_up;
        }

        public String getTo_link() {
            return to_link;
        }

        public String getTaobaoItemId() {
            return taobaoItemId;
        }

        public int getShop() {
            return shop;
        }

        public String getRecommend_id() {
            return recommend_id;
        }

        /**
         * Returns the list held by this menu entry, or null if none was set.
         */
        public List<MiniData> getMini_list() {
            return mini_list;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getConditions() {
            return conditions;
        }

        public String getImage() {
            return image;
        }

        public String getSpare() {
            return spare;
        }

        public int getIs_have_auth_token() {
            return is_have_auth_token;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setModule_type(int module_type) {
            this.module_type = module_type;
        }

        public void setOpentype(int opentype) {
            this.opentype = opentype;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public void setMenu_name(String menu_name) {
            this.menu_name = menu_name;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setExt_data(CarouselDataBean.ExtDataBean ext_data) {
            this.ext_data = ext_data;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public void setIs_snap_up(int is_snap_up) {
            this.is_snap_up = is_snap_up;
        }

        public void setTo_link(String to_link) {
            this.to_link = to_link;
        }

        public void setTaobaoItemId(String taobaoItemId) {
            this.taobaoItemId = taobaoItemId;
        }

        public void setShop(int shop) {
            this.shop = shop;
        }

        public void setRecommend_id(String recommend_id) {
            this.recommend_id = recommend_id;
        }

        public void setMini_list(List<MiniData> mini_list) {
            this.mini_list = mini_list;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setConditions(String conditions) {
            this.conditions = conditions;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setSpare(String spare) {
            this.spare = spare;
        }

        public void setIs_have_auth_token(int is_have_auth_token) {
            this.is_have_auth_token = is_have_auth_token;
        }
    }

    /**
     * Leaf of the tree: five strings held by the mini_list of the pop, carousel, content and menu
     * beans. All start null, and none is checked or combined with another here.
     */
    public static class MiniData {

        private String appid;
        private String h5Link;
        private String path;
        private String username;
        /**
         * The field name has a lowercase m followed by an uppercase U, and the accessors below use
         * the same spelling.
         */
        private String mUid;

        public String getAppid() {
            return appid;
        }

        public String getH5Link() {
            return h5Link;
        }

        public String getPath() {
            return path;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Under the JavaBeans naming rules in java.beans.Introspector, getmUid gives the property
         * name mUid. A getter spelled getMUid would give MUid instead, because its first two
         * letters would both be upper case. Keeping the lowercase m keeps the property name equal
         * to the field name.
         */
        public String getmUid() {
            return mUid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setH5Link(String h5Link) {
            this.h5Link = h5Link;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Pairs with getmUid under the same naming rule. Renaming only one of the two would split
         * them into a read-only MUid and a write-only mUid property.
         */
        public void setmUid(String mUid) {
            this.mUid = mUid;
        }
    }
}
