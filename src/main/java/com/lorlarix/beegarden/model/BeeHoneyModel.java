/*
 * Carries one paged response of community content: a flag and a message, a data page with paging
 * counters and rows, and for each row a list of image or goods entries. The outer classes are only
 * Serializable, while RowsBean and ImagesBean also implement Parcelable so they can be put into
 * Android Bundles or Intents. The Parcelable path writes and reads only a few fields, in a fixed
 * order, so a row sent that way loses the rest; Java serialization keeps every field. Defaults
 * such as a new DataBean and empty lists keep getters from returning null on a fresh object.
 */
package com.lorlarix.beegarden.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeeHoneyModel implements Serializable {

    /**
     * data starts as an empty DataBean, so getData() on a fresh instance returns a page with zero
     * counters and an empty rows list, not null; only a setData(null) call brings back a null.
     */
    private DataBean data = new DataBean();
    /**
     * flag and message start null, and nothing in this class reads or checks flag.
     */
    private String flag;
    private String message;

    public DataBean getData() {
        return data;
    }

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Because DataBean is Serializable, its rows and their ImagesBean lists must stay Serializable
     * as well, or Java serialization of the whole model fails.
     */
    public static class DataBean implements Serializable {

        /**
         * Paging counters that read 0 until set; nothing here checks them against rows.size().
         */
        private int pn;
        private int ps;
        private int start;
        private int total;
        private int totalPages;
        /**
         * rows starts as an empty ArrayList, so callers can loop over it without a null check
         * unless setRows was given null.
         */
        private List<RowsBean> rows = new ArrayList<>();

        public int getPn() {
            return pn;
        }

        public int getPs() {
            return ps;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public int getStart() {
            return start;
        }

        public int getTotal() {
            return total;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public void setPn(int pn) {
            this.pn = pn;
        }

        public void setPs(int ps) {
            this.ps = ps;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        /**
         * RowsBean is both Parcelable and Serializable: Java serialization keeps every field, but
         * the Parcelable path below copies only nickname, count, id, text, avatar and images.
         */
        public static class RowsBean implements Parcelable, Serializable {
            /**
             * 话题榜，达人榜
             */
            private String nickname = "";
            /**
             * text, avatar, image, title, introduce, url, spare and nickname start as empty
             * strings; taobaoItemId, tbCommand, video, videoImg and shop start null.
             */
            private String text = "";
            private int count;
            private int id;
            private String avatar = "";
            private boolean isMultiWare;
            /**
             * images starts empty, but after reading from a parcel it is whatever
             * createTypedArrayList returns, which is null when a null list was written.
             */
            private List<ImagesBean> images = new ArrayList<>();
            private String image = "";
            private String taobaoItemId;
            private String tbCommand;
            private String title = "";
            private String introduce = "";
            private long createtime;
            private long modifytime;
            private String video;
            private String url = "";
            private String videoImg;
            private int uid;
            private String shop;
            private int shareCount;
            private int isWhereIndex;
            private int isJump; //(0:大社区页面，1:达人榜页面，2:话题榜页面，3:每日推荐页面，4:新人免单页面)
            private String spare = "";

            public String getShop() {
                return shop;
            }

            public void setShop(String shop) {
                this.shop = shop;
            }

            public String getSpare() {
                return spare;
            }

            public void setSpare(String spare) {
                this.spare = spare;
            }

            public int getShareCount() {
                return shareCount;
            }

            public void setShareCount(int shareCount) {
                this.shareCount = shareCount;
            }

            public String getTaobaoItemId() {
                return taobaoItemId;
            }

            public void setTaobaoItemId(String taobaoItemId) {
                this.taobaoItemId = taobaoItemId;
            }

            public String getTbCommand() {
                return tbCommand;
            }

            public void setTbCommand(String tbCommand) {
                this.tbCommand = tbCommand;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public long getModifytime() {
                return modifytime;
            }

            public void setModifytime(long modifytime) {
                this.modifytime = modifytime;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getVideoImg() {
                return videoImg;
            }

            public void setVideoImg(String videoImg) {
                this.videoImg = videoImg;
            }

            public int getIsWhereIndex() {
                return isWhereIndex;
            }

            public void setIsWhereIndex(int isWhereIndex) {
                this.isWhereIndex = isWhereIndex;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getCount() {
                return count;
            }

            public int getId() {
                return id;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            /**
             * Returns the stored list itself, so adding or removing through the result changes
             * this row.
             */
            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            /**
             * getType and setType read and write isJump, not a field named type, so this returns
             * the page code from isJump's comment, and a new row returns 0.
             */
            public int getType() {
                return isJump;
            }

            public void setType(int isJump) {
                this.isJump = isJump;
            }

            public boolean isMultiWare() {
                return isMultiWare;
            }

            public void setMultiWare(boolean multiWare) {
                isMultiWare = multiWare;
            }

            /**
             * Holds image fields next to goods fields such as prices, coupon, rate and commission;
             * its Parcelable form keeps only image, type, spare and isCheck, so after a parcel
             * round trip the goods fields read 0, null or false.
             */
            public static class ImagesBean implements Parcelable, Serializable {
                private String image;
                private String introduce;
                private int type;
                private String spare;
                private boolean isCheck;

                private int coupon;
                private int id;
                private int invalid;
                private int isFromES;
                private String pic;
                private String pic1;
                private String pic2;
                private String pic3;
                private String pic4;
                private double price;
                private double priceAfterCoupons;
                private String rate;
                private String taobaoItemId;
                private String title;
                private String shop;
                /**
                 * commfee is public and filled from the JSON key estimateAmount; it has no getter
                 * or setter, so callers read the field directly.
                 */
                @SerializedName("estimateAmount")
                public double commfee;
                private int status;
                /**
                 * By Gson's default naming this field matches the JSON key SuperSearch, capital S
                 * included, and its accessors are isSuperSearch and setSuperSearch.
                 */
                private boolean SuperSearch;

                /**
                 * Reads in exactly the order writeToParcel writes: image, type, spare, then
                 * isCheck from one byte where any nonzero value means true. Changing one order
                 * without the other misreads every field after the change.
                 */
                protected ImagesBean(Parcel in) {
                    image = in.readString();
                    type = in.readInt();
                    spare = in.readString();
                    isCheck = in.readByte() != 0;
                }

                /**
                 * CREATOR is the static field Android's Parcel uses to rebuild ImagesBean objects,
                 * both singly and in typed lists such as RowsBean.images.
                 */
                public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
                    @Override
                    public ImagesBean createFromParcel(Parcel in) {
                        return new ImagesBean(in);
                    }

                    @Override
                    public ImagesBean[] newArray(int size) {
                        return new ImagesBean[size];
                    }
                };

                /**
                 * Public no-arg constructor beside the protected Parcel one; every field keeps its
                 * Java default, so the Strings here are null, unlike RowsBean's empty-string
                 * defaults.
                 */
                public ImagesBean() {
                }

                public int getCoupon() {
                    return coupon;
                }

                public void setCoupon(int coupon) {
                    this.coupon = coupon;
                }

                public String getIntroduce() {
                    return introduce;
                }

                public void setIntroduce(String introduce) {
                    this.introduce = introduce;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getInvalid() {
                    return invalid;
                }

                public void setInvalid(int invalid) {
                    this.invalid = invalid;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getPic1() {
                    return pic1;
                }

                public void setPic1(String pic1) {
                    this.pic1 = pic1;
                }

                public String getPic2() {
                    return pic2;
                }

                public void setPic2(String pic2) {
                    this.pic2 = pic2;
                }

                public String getPic3() {
                    return pic3;
                }

                public void setPic3(String pic3) {
                    this.pic3 = pic3;
                }

                public String getPic4() {
                    return pic4;
                }

                public void setPic4(String pic4) {
                    this.pic4 = pic4;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public double getPriceAfterCoupons() {
                    return priceAfterCoupons;
                }

                public void setPriceAfterCoupons(double priceAfterCoupons) {
                    this.priceAfterCoupons = priceAfterCoupons;
                }

                public String getRate() {
                    return rate;
                }

                public void setRate(String rate) {
                    this.rate = rate;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getShop() {
                    return shop;
                }

                public void setShop(String shop) {
                    this.shop = shop;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public boolean isSuperSearch() {
                    return SuperSearch;
                }

                public void setSuperSearch(boolean superSearch) {
                    SuperSearch = superSearch;
                }

                public int getIsFromES() {
                    return isFromES;
                }

                public void setIsFromES(int isFromES) {
                    this.isFromES = isFromES;
                }

                public String getTaobaoItemId() {
                    return taobaoItemId;
                }

                public void setTaobaoItemId(String taobaoItemId) {
                    this.taobaoItemId = taobaoItemId;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getSpare() {
                    return spare;
                }

                public void setSpare(String spare) {
                    this.spare = spare;
                }

                public boolean isCheck() {
                    return isCheck;
                }

                public void setCheck(boolean check) {
                    isCheck = check;
                }

                /**
                 * Returns 0 because the parcel holds only strings, ints and a byte, with no file
                 * descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(image);
                    dest.writeInt(type);
                    dest.writeString(spare);
                    dest.writeByte((byte) (isCheck ? 1 : 0));
                }
            }

            /**
             * Rebuilds RowsBean objects through the protected Parcel constructor and sizes arrays
             * for typed-array reads.
             */
            public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
                @Override
                public RowsBean createFromParcel(Parcel in) {
                    return new RowsBean(in);
                }

                @Override
                public RowsBean[] newArray(int size) {
                    return new RowsBean[size];
                }
            };

            /**
             * Reads nickname, count, id, text, avatar and then images in the order writeToParcel
             * writes them. Field initializers run first, so fields that are not parcelled keep
             * their declared defaults: title stays "" and createtime stays 0.
             */
            protected RowsBean(Parcel in) {
                nickname = in.readString();
                count = in.readInt();
                id = in.readInt();
                text = in.readString();
                avatar = in.readString();
                images = in.createTypedArrayList(ImagesBean.CREATOR);
            }

            /**
             * Needed because declaring the Parcel constructor removes the implicit no-arg one.
             */
            public RowsBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes six fields; writeTypedList calls each ImagesBean's own writeToParcel, so each
             * image entry carries only its four parcelled fields.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(nickname);
                dest.writeInt(count);
                dest.writeInt(id);
                dest.writeString(text);
                dest.writeString(avatar);
                dest.writeTypedList(images);
            }
        }
    }
}
