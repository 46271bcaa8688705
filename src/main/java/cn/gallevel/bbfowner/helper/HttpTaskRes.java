/*
 * Outcome of one HTTP task: either an error, or records with the first also in record, plus
 * recordCount.
 */
package cn.gallevel.bbfowner.helper;

import java.util.List;

public class HttpTaskRes<T>{
    public Error error;
    public List<T> records;
    public T record;
    public Integer recordCount;

    public HttpTaskRes(Error error){
        this.error=  error;
        this.records=null;
    }
    public HttpTaskRes(List<T> records){
        this.error=null;
        this.records=records;
        // An empty list leaves record null; a null list throws.
        if(records.size()>0){
            this.record=records.get(0);
        }
    }
    public HttpTaskRes(T record){
        this.error=null;
        this.records=null;
        this.record=record;
    }
}
