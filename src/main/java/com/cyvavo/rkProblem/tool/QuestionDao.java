/*
 * Static DBFlow queries over the local question, notice, error-problem and collection tables.
 * Lookups treat a zero id as no id and return null or false without querying, while save helpers
 * report a null model as success with nothing saved. Choice and case questions with a nonzero
 * money value get their analysis set to null, both on the passed object and in the stored row. The
 * two update methods queue their write with async() and return before it is stored.
 */
package com.cyvavo.rkProblem.tool;

import com.cyvavo.rkProblem.entity.CaseQuestion;
import com.cyvavo.rkProblem.entity.CaseQuestion_Table;
import com.cyvavo.rkProblem.entity.Chapter;
import com.cyvavo.rkProblem.entity.ChoiceQuestion;
import com.cyvavo.rkProblem.entity.ChoiceQuestion_Table;
import com.cyvavo.rkProblem.entity.CollectionProblem;
import com.cyvavo.rkProblem.entity.CollectionProblem_Table;
import com.cyvavo.rkProblem.entity.ErrorProblem;
import com.cyvavo.rkProblem.entity.ErrorProblem_Table;
import com.cyvavo.rkProblem.entity.Notice;
import com.cyvavo.rkProblem.entity.Notice_Table;
import com.cyvavo.rkProblem.entity.PaperQuestion;
import com.cyvavo.rkProblem.entity.PaperQuestion_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class QuestionDao {

    /**
     * Writes only camoney and caanalysis to the row with the same caid; other columns keep their
     * stored values. Because the write is queued, a read right after this call may still see the
     * old values.
     */
    public static void updateCaseQuestion(CaseQuestion caseQuestion){
        if(caseQuestion==null){
            return;
        }
        if(caseQuestion.getCamoney()!=0){
            caseQuestion.setCaanalysis(null);
        }
        SQLite.update(CaseQuestion.class)
                .set(CaseQuestion_Table.camoney.eq(caseQuestion.getCamoney()),
                        CaseQuestion_Table.caanalysis.eq(caseQuestion.getCaanalysis()))
                .where(CaseQuestion_Table.caid.is(caseQuestion.getCaid()))
                .async().execute();
    }

    /**
     * Returns the model's own save result; null is reported as success.
     */
    public static boolean saveCaseQuestion(CaseQuestion caseQuestion){
        if(caseQuestion==null){
            return true;
        }
        if(caseQuestion.getCamoney()!=0){
            caseQuestion.setCaanalysis(null);
        }
        return caseQuestion.save();
    }

    /**
     * Removes every notice of the user, on the calling thread.
     */
    public static void deleteNotices(long uid){
        SQLite.delete(Notice.class)
                .where(Notice_Table.uid.eq(uid))
                .execute();
    }

    public static CaseQuestion getCaseQuestion(long caid){
        // Zero is treated as no id; otherwise querySingle gives the matching row or null.
        if(caid==0){
            return null;
        }
        return SQLite.select()
                .from(CaseQuestion.class)
                .where(CaseQuestion_Table.caid.is(caid))
                .querySingle();
    }

    public static ChoiceQuestion getChoiceQuestion(long cqid){
        if(cqid==0){
            return null;
        }
        return SQLite.select()
                .from(ChoiceQuestion.class)
                .where(ChoiceQuestion_Table.cqid.is(cqid))
                .querySingle();
    }

    public static PaperQuestion getPaperQuestion(long paid){
        if(paid==0){
            return null;
        }
        return SQLite.select()
                .from(PaperQuestion.class)
                .where(PaperQuestion_Table.paid.is(paid))
                .querySingle();
    }

    /**
     * Returns one page of notices older than ntime, newest first, at most 20 per page. Pass the
     * oldest ntime of a page to fetch the next one.
     */
    public static List<Notice> getNoticesBefore(long uid,long ntime){
        // A zero uid returns null instead of an empty list. lessThan is strict: after a page whose
        // oldest ntime is 1000, the next call with 1000 returns only notices below 1000, newest
        // first.
        if (uid==0){
            return null;
        }
        return SQLite.select()
                .from(Notice.class)
                .where(Notice_Table.uid.eq(uid)).and(Notice_Table.ntime.lessThan(ntime))
                .orderBy(Notice_Table.ntime, false).limit(20)
                .queryList();
    }

    /**
     * Like saveCaseQuestion: nonzero cqmoney nulls the analysis before saving, and null counts as
     * success.
     */
    public static boolean saveChoiceQuestion(ChoiceQuestion choiceQuestion){
        if(choiceQuestion==null){
            return true;
        }
        if(choiceQuestion.getCqmoney()!=0){
            choiceQuestion.setCqanalysis(null);
        }
        return choiceQuestion.save();
    }

    /**
     * Runs on the calling thread, unlike the update methods.
     */
    public static void deleteChoiceQuestion(long cqid){
        SQLite.delete(ChoiceQuestion.class)
                .where(ChoiceQuestion_Table.cqid.is(cqid))
                .execute();
    }

    /**
     * True when a collection row exists for this user and question pair.
     */
    public static boolean isCollected(long uid,long cqid){
        if(uid==0||cqid==0){
            return false;
        }
        Object o =SQLite.select()
                .from(CollectionProblem.class)
                .where(CollectionProblem_Table.uid.is(uid),
                        CollectionProblem_Table.cqid.is(cqid))
                .querySingle();
        return o!=null;
    }

    public static void deleteCaseQuestion(long caid){
        SQLite.delete(CaseQuestion.class)
                .where(CaseQuestion_Table.caid.is(caid))
                .execute();
    }

    public static boolean savePaperQuestion(PaperQuestion paperQuestion){
        if(paperQuestion==null){
            return true;
        }
        return paperQuestion.save();
    }

    /**
     * Keeps saving after a failure, so one failed notice makes the result false without undoing
     * the others; null or empty input returns false.
     */
    public static boolean saveNotices(List<Notice> notices){
        if (notices==null||notices.size()==0){
            return false;
        }
        boolean result = true;
        for (Notice s: notices) {
            if(!s.save()){
                result=false;
            }
        }
        return result;
    }

    /**
     * Returns new Chapter objects in input order, each holding the number of error rows this user
     * has in that chapter; the input chapters are only read. One query runs per chapter. Example:
     * chapters 3 and 5, with two error rows in chapter 3 and none in 5, give counts 2 and 0.
     */
    public static List<Chapter> countErrorProblemsPerChapter(List<Chapter> chapterList,long uid){
        if(chapterList==null||chapterList.size()==0||uid==0){
            return null;
        }
        List<Chapter> chapters = new ArrayList<>();
        for (int i = 0; i < chapterList.size(); i++) {
            Chapter tempChapter=chapterList.get(i);
            List<ErrorProblem> list = SQLite.select()
                    .from(ErrorProblem.class)
                    .where(ErrorProblem_Table.uid.is(uid))
                    .and(ErrorProblem_Table.cid.is(chapterList.get(i).getCid()))
                    .queryList();
            if (list==null
                    ||list.equals("")){
                chapters.add(
                        new Chapter(tempChapter.getSid(),
                                    tempChapter.getCid(),
                                    tempChapter.getCname(),
                                    0)
                );
            }else {
                chapters.add(
                        new Chapter(tempChapter.getSid(),
                                tempChapter.getCid(),
                                tempChapter.getCname(),
                                list.size())
                );
            }
        }
        return chapters;
    }

    /**
     * Same column-limited, queued update as for case questions, keyed by cqid.
     */
    public static void updateChoiceQuestion(ChoiceQuestion choiceQuestion){
        if (choiceQuestion==null){
            return;
        }
        if(choiceQuestion.getCqmoney()!=0){
            choiceQuestion.setCqanalysis(null);
        }
        SQLite.update(ChoiceQuestion.class)
                .set(ChoiceQuestion_Table.cqmoney.eq(choiceQuestion.getCqmoney()),
                        ChoiceQuestion_Table.cqanalysis.eq(choiceQuestion.getCqanalysis()))
                .where(ChoiceQuestion_Table.cqid.is(choiceQuestion.getCqid()))
                .async().execute();
    }

    public static boolean saveErrorProblem(ErrorProblem errorProblem){
        if(errorProblem==null){
            return true;
        }
        return errorProblem.save();
    }

    /**
     * Deletes by question and user together, so other users' entries for the same question stay.
     */
    public static void deleteErrorProblem(long userId,long cqid){
        SQLite.delete(ErrorProblem.class)
                .where(ErrorProblem_Table.cqid.is(cqid),
                        ErrorProblem_Table.uid.is(userId))
                .execute();
    }

    /**
     * 切换收藏状态：参数为空返回0，新增收藏返回1，取消收藏返回2
     */
    public static int toggleCollection(CollectionProblem collectionProblem){
        if (collectionProblem==null){
            return 0;
        }
        // The lookup uses only uid and cqid; other fields of the argument do not affect the match.
        CollectionProblem cp= SQLite.select()
                .from(CollectionProblem.class)
                .where(CollectionProblem_Table.uid.is(collectionProblem.getUid()),
                        CollectionProblem_Table.cqid.is(collectionProblem.getCqid()))
                .querySingle();
        if(cp==null){
            collectionProblem.save();
            return 1;
        }else {
            // The stored row found above is deleted, not the argument.
            cp.delete();
            return 2;
        }
    }

    public static List<Long> getErrorProblemIds(int chapterId,long userId){
        // Only the cqid column is selected, so the returned ErrorProblem objects are filled with
        // just that field, which is all the loop reads.
        if(chapterId==0||userId==0){
            return null;
        }
        List<ErrorProblem> problems=SQLite.select(ErrorProblem_Table.cqid)
                .from(ErrorProblem.class)
                .where(ErrorProblem_Table.uid.is(userId))
                .and(ErrorProblem_Table.cid.is(chapterId))
                .queryList();
        List<Long> longs=new ArrayList<>();
        if(problems==null&&problems.size()==0){
            return null;
        }
        for (ErrorProblem s:problems) {
            longs.add(s.getCqid());
        }
        return longs;
    }

    /**
     * Same per-chapter counting as countErrorProblemsPerChapter, over collection rows.
     */
    public static List<Chapter> countCollectionsPerChapter(List<Chapter> chapterList,long uid){
        if(chapterList==null||chapterList.size()==0||uid==0){
            return null;
        }
        List<Chapter> chapters = new ArrayList<>();
        for (int i = 0; i < chapterList.size(); i++) {
            Chapter tempChapter=chapterList.get(i);
            List<CollectionProblem> list = SQLite.select()
                    .from(CollectionProblem.class)
                    .where(CollectionProblem_Table.uid.is(uid))
                    .and(CollectionProblem_Table.cid.is(chapterList.get(i).getCid()))
                    .queryList();
            if (list==null
                    ||list.equals("")){
                chapters.add(
                        new Chapter(tempChapter.getSid(),
                                tempChapter.getCid(),
                                tempChapter.getCname(),
                                0)
                );
            }else {
                chapters.add(
                        new Chapter(tempChapter.getSid(),
                                tempChapter.getCid(),
                                tempChapter.getCname(),
                                list.size())
                );
            }
        }
        return chapters;
    }

    public static List<Long> getCollectionIds(int chapterId,long userId){
        // Lists the question ids the user collected in one chapter, selecting only the cqid
        // column.
        if(chapterId==0||userId==0){
            return null;
        }
        List<CollectionProblem> problems=SQLite.select(CollectionProblem_Table.cqid)
                .from(CollectionProblem.class)
                .where(CollectionProblem_Table.uid.is(userId))
                .and(CollectionProblem_Table.cid.is(chapterId))
                .queryList();
        List<Long> longs=new ArrayList<>();
        if(problems==null&&problems.size()==0){
            return null;
        }
        for (CollectionProblem s:problems) {
            longs.add(s.getCqid());
        }
        return longs;
    }

}
