/*
 * Fetches the article categories for one subject on a new background thread and reports the
 * outcome through ArticleClassifyListener callbacks. Every callback runs on that worker thread,
 * not the caller's, so a listener that updates the UI must switch threads itself.
 */
package com.cyvavo.rkProblem.remote.impl;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvavo.rkProblem.entity.ArticleClassify;
import com.cyvavo.rkProblem.model.ArticleClassifyService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;

import java.io.IOException;
import java.util.List;

/**
 * 文章类别数据实现类
 */

public class ArticleClassifyApiImpl implements ArticleClassifyService {

    @Override
    public void loadArticleClassify(int sid, ArticleClassifyListener articleClassifyListener) {
        // A null or empty reply calls onError and "1" calls onEmpty. Anything else must be a JSON
        // array; parse failures call onError.
        new Thread(){
            public void run() {
                //查询对应科目的文章分类数据
                String result = HttpUtil.requestString(ConfigData.dataFromJNI(37)+"?sid="+sid,5000);
                if(result == null || result.equals("")){
                    articleClassifyListener.onError();
                    return;
                }

                if(result.equals("1")){
                    articleClassifyListener.onEmpty();
                    return;
                }
                //解析json
                ObjectMapper objectMapper = new ObjectMapper();
                // Jackson needs the element type at runtime because generics are erased. Without
                // this JavaType, readValue would build plain maps instead of ArticleClassify
                // objects.
                JavaType javaType = objectMapper.getTypeFactory().constructParametricType(List.class,ArticleClassify.class);
                try {
                    List<ArticleClassify> classes = objectMapper.readValue(result,javaType);
                    //将数据返回
                    articleClassifyListener.onClassifies(classes);
                } catch (IOException e) {
                    articleClassifyListener.onError();
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
