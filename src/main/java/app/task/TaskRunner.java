/*
 * Contract for running a Task and returning the value it produces.
 */
package app.task;

public interface TaskRunner
{
    <T> T runTask(Task<T> task);

    interface Task<T>
    {
        T execute();
    }
}
