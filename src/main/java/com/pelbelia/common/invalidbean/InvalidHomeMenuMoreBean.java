/*
 * Holds a category response made of code, msg and a DataBean with two lists, myCategorys and
 * allCategorys. Entries in each list carry an id, a name, several int flags and a list of
 * SonCategoryBean children. AllCategorysBean and SonCategoryBean implement Parcelable:
 * writeToParcel flattens the fields into a Parcel, and the matching CREATOR rebuilds an object by
 * reading them back in the same order. An AllCategorysBean writes its child list with
 * writeTypedList and reads it with createTypedArrayList, which hands each child to
 * SonCategoryBean.CREATOR, so the two classes' formats must stay in step. MyCategorysBean has the
 * same fields but no Parcel support, and its only constructor takes every field.
 */
package com.pelbelia.common.invalidbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InvalidHomeMenuMoreBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Both lists are stored and returned by reference, with no copy, and each is null until
         * its setter is called.
         */
        private List<MyCategorysBean> myCategorys;
        private List<AllCategorysBean> allCategorys;

        public List<MyCategorysBean> getMyCategorys() {
            return myCategorys;
        }

        public void setMyCategorys(List<MyCategorysBean> myCategorys) {
            this.myCategorys = myCategorys;
        }

        public List<AllCategorysBean> getAllCategorys() {
            return allCategorys;
        }

        public void setAllCategorys(List<AllCategorysBean> allCategorys) {
            this.allCategorys = allCategorys;
        }

        /**
         * This class is not Parcelable, so unlike AllCategorysBean it cannot be written into a
         * Parcel. It also has no no-arg constructor.
         */
        public static class MyCategorysBean {

            private int categoryType;
            private int isCircles;
            private String categoryName;
            private int categoryId;
            private int isHot;
            private int classType;
            private List<SonCategoryBean> sonCategory;

            /**
             * The parameter order differs from the field order: sonCategory is the sixth argument
             * and classType the last. The int arguments sit side by side, so passing isCircles and
             * isHot in swapped places still compiles.
             */
            public MyCategorysBean(int categoryType, int isCircles, String categoryName, int categoryId, int isHot, List<SonCategoryBean> sonCategory, int classType) {
                this.categoryType = categoryType;
                this.isCircles = isCircles;
                this.categoryName = categoryName;
                this.categoryId = categoryId;
                this.isHot = isHot;
                this.sonCategory = sonCategory;
                this.classType = classType;
            }

            public int getClassType() {
                return classType;
            }

            public void setClassType(int classType) {
                this.classType = classType;
            }

            public int getCategoryType() {
                return categoryType;
            }

            public void setCategoryType(int categoryType) {
                this.categoryType = categoryType;
            }

            public int getIsCircles() {
                return isCircles;
            }

            public void setIsCircles(int isCircles) {
                this.isCircles = isCircles;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public int getIsHot() {
                return isHot;
            }

            public void setIsHot(int isHot) {
                this.isHot = isHot;
            }

            public List<SonCategoryBean> getSonCategory() {
                return sonCategory;
            }

            public void setSonCategory(List<SonCategoryBean> sonCategory) {
                this.sonCategory = sonCategory;
            }
        }

        /**
         * The child entries are SonCategoryBean, which is itself Parcelable, so a category and all
         * of its children can go into one Parcel together.
         */
        public static class AllCategorysBean implements Parcelable{

            private int categoryType;
            private int isCircles;
            private String categoryName;
            private int isHot;
            private int categoryId;
            private int classType;
            private List<SonCategoryBean> sonCategory;

            /**
             * Parcel values carry no names, so this constructor must read fields in exactly the
             * order writeToParcel wrote them. Moving a read or a write without moving its partner
             * shifts every later value into the wrong field.
             */
            protected AllCategorysBean(Parcel in) {
                categoryType = in.readInt();
                isCircles = in.readInt();
                categoryName = in.readString();
                isHot = in.readInt();
                categoryId = in.readInt();
                // Rebuilds the child list by calling SonCategoryBean.CREATOR for each entry. If
                // writeTypedList was given null, it wrote -1, and this call then returns null
                // rather than an empty list.
                sonCategory = in.createTypedArrayList(SonCategoryBean.CREATOR);
                // classType is read last because writeToParcel writes it after the child list,
                // even though the field is declared before sonCategory.
                classType = in.readInt();
            }

            /**
             * Android looks up this public static final field by the name CREATOR when it rebuilds
             * an AllCategorysBean from a Parcel, including each entry of an array of them.
             */
            public static final Creator<AllCategorysBean> CREATOR = new Creator<AllCategorysBean>() {
                @Override
                public AllCategorysBean createFromParcel(Parcel in) {
                    return new AllCategorysBean(in);
                }

                @Override
                public AllCategorysBean[] newArray(int size) {
                    // Returns an array of the requested size with every slot null.
                    return new AllCategorysBean[size];
                }
            };

            public int getClassType() {
                return classType;
            }

            public void setClassType(int classType) {
                this.classType = classType;
            }

            public int getCategoryType() {
                return categoryType;
            }

            public void setCategoryType(int categoryType) {
                this.categoryType = categoryType;
            }

            public int getIsCircles() {
                return isCircles;
            }

            public void setIsCircles(int isCircles) {
                this.isCircles = isCircles;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public int getIsHot() {
                return isHot;
            }

            public void setIsHot(int isHot) {
                this.isHot = isHot;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public List<SonCategoryBean> getSonCategory() {
                return sonCategory;
            }

            public void setSonCategory(List<SonCategoryBean> sonCategory) {
                this.sonCategory = sonCategory;
            }

            @Override
            public int describeContents() {
                // Returns 0, meaning the written data holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // The write order is categoryType, isCircles, categoryName, isHot, categoryId,
                // sonCategory, classType, and the Parcel constructor reads in this same sequence.
                parcel.writeInt(categoryType);
                parcel.writeInt(isCircles);
                parcel.writeString(categoryName);
                parcel.writeInt(isHot);
                parcel.writeInt(categoryId);
                parcel.writeTypedList(sonCategory);
                parcel.writeInt(classType);
            }
        }
    }

    /**
     * This class is declared directly inside InvalidHomeMenuMoreBean, not inside DataBean, and
     * both category classes use it for their child lists. Its only constructor is protected and
     * takes a Parcel, so CREATOR is the route it offers for creating instances.
     */
    public static class SonCategoryBean implements Parcelable{

        private int isCircles;
        private String categoryName;
        private int categoryType;
        private int categoryId;
        private int isHot;

        /**
         * Reads isCircles, categoryName, categoryType, categoryId, isHot, which matches
         * writeToParcel below. This order differs from AllCategorysBean's order, so the two
         * classes cannot share read or write code.
         */
        protected SonCategoryBean(Parcel in) {
            isCircles = in.readInt();
            categoryName = in.readString();
            categoryType = in.readInt();
            categoryId = in.readInt();
            isHot = in.readInt();
        }

        public static final Creator<SonCategoryBean> CREATOR = new Creator<SonCategoryBean>() {
            @Override
            public SonCategoryBean createFromParcel(Parcel in) {
                return new SonCategoryBean(in);
            }

            @Override
            public SonCategoryBean[] newArray(int size) {
                return new SonCategoryBean[size];
            }
        };

        public int getIsCircles() {
            return isCircles;
        }

        public void setIsCircles(int isCircles) {
            this.isCircles = isCircles;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getCategoryType() {
            return categoryType;
        }

        public void setCategoryType(int categoryType) {
            this.categoryType = categoryType;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getIsHot() {
            return isHot;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order matches the Parcel constructor above. Because isCircles,
            // categoryType, categoryId and isHot are all ints, writing them in one order and
            // reading them in another would swap their values without any error.
            parcel.writeInt(isCircles);
            parcel.writeString(categoryName);
            parcel.writeInt(categoryType);
            parcel.writeInt(categoryId);
            parcel.writeInt(isHot);
        }
    }
}
