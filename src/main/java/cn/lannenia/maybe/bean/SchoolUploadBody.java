package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * The school authentication request: the school and the uploaded proof image URLs.
 */
public class SchoolUploadBody {
    public int college_id;
    public List<String> images;
}
