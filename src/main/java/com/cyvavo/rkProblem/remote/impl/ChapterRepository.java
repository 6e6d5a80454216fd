/*
 * Loads the chapter list from the server and builds per-chapter counts and question id lists from
 * the server or from QuestionDao, each method on its own thread. fetchChapters is the shared first
 * step: it reports its own outcome to the listener and returns the list only on success, so
 * callers stop when it returns null. The counting methods reuse a chapter list passed in by the
 * caller and fetch one only when given null. They then ask QuestionDao for counts tied to the
 * current user's uid.
 */
package com.cyvavo.rkProblem.remote.impl;

import android.content.Context;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.entity.Chapter;
import com.cyvavo.rkProblem.model.ChapterService;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;
import com.cyvavo.rkProblem.tool.QuestionDao;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习章节服务
 *
 * 本类实现了章节列表的加载，以及按章节取得题目ID列表的功能
 */
public class ChapterRepository implements ChapterService{
    /**
     * Returns the list only when it is non-empty. Otherwise it returns null after the listener has
     * been told; a parsed empty list goes to onEmpty, as "2" does. An empty
     * user id skips the request and goes to onLoginInvalid.
     */
    private List<Chapter> fetchChapters(Context context,ChapterListener listener){
        String username= PrefsStore.getUserId(context);
        // A null user id is handled the same way as an empty one.
        if(username==null||username.equals("")){
            listener.onLoginInvalid();
            return null;
        }else{
            Map<String,String> params=new HashMap<>();
            params.put("loginCode",username);
            String url = ConfigData.dataFromJNI(14);
            String result= HttpUtil.requestStringWithParams(url,5000,params);
            if(result==null||result.equals("")){
                listener.onError();
            }else if(result.equals("1")){
                listener.onLoginInvalid();
            }else if(result.equals("2")){
                listener.onEmpty();
            }else{
                ObjectMapper objectMapper=new ObjectMapper();
                // The List<Chapter> type is built at runtime because a plain List.class would make
                // Jackson produce maps instead of Chapter objects.
                JavaType javaType =objectMapper.getTypeFactory().constructParametricType(List.class, Chapter.class);
                try {
                    List<Chapter> chapterList=objectMapper.readValue(result,javaType);
                    if(chapterList!=null&&chapterList.size()!=0){
                        listener.onChapters(chapterList);
                        return chapterList;
                    }
                    listener.onEmpty();
                } catch (IOException e) {
                    listener.onError();
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    @Override
    public void loadChapterTree(final Context context,final ChapterListener listener) {
        new Thread(){
            @Override
            public void run() {
                // On success the listener gets onChapters inside fetchChapters, then onResult with
                // the same list.
                List<Chapter> chapterList=fetchChapters(context,listener);
                if(chapterList!=null){
                    listener.onResult(chapterList);
                }
            }
        }.start();
    }

    @Override
    public void countCollectionsPerChapter(final List<Chapter> chapterList, final Context context, final ChapterListener listener) {
        new Thread(){
            @Override
            public void run() {
                List<Chapter> operateChapters =chapterList;
                if(operateChapters==null){
                    // When the list is fetched here, the listener first gets onChapters from
                    // fetchChapters and later gets onResult with the counted tree. A null return
                    // means the listener has already been told about the failure.
                    operateChapters=fetchChapters(context,listener);
                    if(operateChapters==null){
                        return;
                    }
                }
                // UserFragment.currentUser must be set. A null count result goes to onEmpty.
                List<Chapter> tree= QuestionDao.countCollectionsPerChapter(operateChapters, UserFragment.currentUser.getUid());
                // Only a null from QuestionDao goes to onEmpty. An empty but non-null list still
                // goes to onResult.
                if(tree==null){
                    listener.onEmpty();
                }else{
                    listener.onResult(tree);
                }
            }
        }.start();
    }

    @Override
    public void loadCollectionIds(final int cid, final ChapterIdListener listener) {
        new Thread(){
            @Override
            public void run() {
                // A null or empty id list goes to onEmpty instead of onIds.
                List<Long> cqids= QuestionDao.getCollectionIds(cid,UserFragment.currentUser.getUid());
                if(cqids==null||cqids.size()==0){
                    listener.onEmpty();
                }else{
                    listener.onIds(cqids);
                }
            }
        }.start();
    }

    @Override
    public void countErrorsPerChapter(final List<Chapter> treeList, final Context context, final ChapterListener listener) {
        new Thread(){
            @Override
            public void run() {
                List<Chapter> operateChapters =treeList;
                if(operateChapters==null){
                    operateChapters=fetchChapters(context,listener);
                    if(operateChapters==null){
                        return;
                    }
                }
                // Same flow as countCollectionsPerChapter, but counting error problems.
                List<Chapter> tree= QuestionDao.countErrorProblemsPerChapter(operateChapters, UserFragment.currentUser.getUid());
                if(tree==null){
                    listener.onEmpty();
                }else{
                    listener.onResult(tree);
                }
            }
        }.start();
    }

    @Override
    public void loadErrorQuestionIds(final int cid, final ChapterIdListener listener) {
        // Wraps a Runnable instead of subclassing Thread; otherwise it follows the same flow as
        // loadCollectionIds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list goes to onEmpty.
                List<Long> cqids=QuestionDao.getErrorProblemIds(cid, UserFragment.currentUser.getUid());
                if(cqids==null||cqids.size()==0){
                    listener.onEmpty();
                }else{
                    listener.onIds(cqids);
                }
            }
        }).start();
    }

    @Override
    public void loadChapterQuestionIds(final int cid, final ChapterIdListener listener) {
        new Thread(){
            @Override
            public void run() {
                // The chapter id goes in the query string, so for cid 12 the address ends in
                // "?cid=12". This request carries no user id.
                String url = ConfigData.dataFromJNI(15)+"?cid="+cid;
                String result= HttpUtil.requestString(url,5000);
                if(result==null||result.equals("")){
                    listener.onError();
                }else{
                    if(result.equals("1")){
                        listener.onEmpty();
                    }else{
                        ObjectMapper objectMapper=new ObjectMapper();
                        // The ids are parsed as Long to match the List<Long> that the listener
                        // receives.
                        JavaType javaType =objectMapper.getTypeFactory().constructParametricType(List.class, Long.class);
                        try {
                            List<Long> list=objectMapper.readValue(result,javaType);
                            // An empty list is treated like "1" and goes to onEmpty.
                            if(list!=null&&list.size()!=0){
                                listener.onIds(list);
                            }else{
                                listener.onEmpty();
                            }
                        } catch (IOException e) {
                            listener.onError();
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

}
